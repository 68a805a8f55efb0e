/*
 * Registers the app's network objects with Koin: one SupportInterceptor, a Retrofit client built
 * around it, and one implementation of each API interface. The API definitions ask Koin for
 * Retrofit by type, so they depend on the client definition, and every call they make goes through
 * the same interceptor and its token.
 */
package au.com.ralrorix.di

import au.com.ralrorix.R
import au.com.ralrorix.client.apis.AuthApi
import au.com.ralrorix.client.apis.ChatApi
import au.com.ralrorix.client.apis.ContactUsApi
import au.com.ralrorix.client.apis.ForgotPasswordApi
import au.com.ralrorix.client.apis.ImageApi
import au.com.ralrorix.client.apis.NotificationApi
import au.com.ralrorix.client.apis.PetApi
import au.com.ralrorix.client.apis.PetPostsApi
import au.com.ralrorix.client.apis.ProfileApi
import au.com.ralrorix.client.apis.ReportApi
import au.com.ralrorix.client.apis.SettingApi
import au.com.ralrorix.client.apis.SpeciesApi
import au.com.ralrorix.client.apis.UserApi
import au.com.ralrorix.client.apis.UsersApi
import au.com.ralrorix.network.SupportInterceptor
import au.com.ralrorix.network.createNetworkClient
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module.module
import retrofit2.Retrofit

/**
 * One token holder and one Retrofit client for the whole app; the base URL is the base_url
 * setting.
 */
val apiModule = module {
    // Kept as a single because code that sets the access token reaches this same instance through
    // Koin.
    single { SupportInterceptor() }
    // The get() argument resolves to the interceptor above; reading the base URL from resources
    // needs the application context.
    single { createNetworkClient(androidApplication().getString(R.string.base_url), false, get()) }
    // Each interface is implemented once, when first asked for, and that instance is reused.
    single { get<Retrofit>().create(AuthApi::class.java) }
    single { get<Retrofit>().create(ChatApi::class.java) }
    single { get<Retrofit>().create(ContactUsApi::class.java) }
    single { get<Retrofit>().create(ForgotPasswordApi::class.java) }
    single { get<Retrofit>().create(ImageApi::class.java) }
    single { get<Retrofit>().create(NotificationApi::class.java) }
    single { get<Retrofit>().create(PetApi::class.java) }
    single { get<Retrofit>().create(PetPostsApi::class.java) }
    single { get<Retrofit>().create(ProfileApi::class.java) }
    single { get<Retrofit>().create(ReportApi::class.java) }
    single { get<Retrofit>().create(SettingApi::class.java) }
    single { get<Retrofit>().create(SpeciesApi::class.java) }
    single { get<Retrofit>().create(UserApi::class.java) }
    single { get<Retrofit>().create(UsersApi::class.java) }
}
