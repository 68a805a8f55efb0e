package au.com.ralrorix.di

import au.com.ralrorix.R
import au.com.ralrorix.client.apis.ProfileApi
import au.com.ralrorix.client.apis.SettingApi
import au.com.ralrorix.client.apis.SpeciesApi
import au.com.ralrorix.client.apis.UserApi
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
    single { SupportInterceptor() }
    single { createNetworkClient(androidApplication().getString(R.string.base_url), false, get()) }
    single { get<Retrofit>().create(ProfileApi::class.java) }
    single { get<Retrofit>().create(SettingApi::class.java) }
    single { get<Retrofit>().create(SpeciesApi::class.java) }
    single { get<Retrofit>().create(UserApi::class.java) }
}
