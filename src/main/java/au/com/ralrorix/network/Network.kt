/*
 * Builds a Retrofit client whose OkHttp client uses the given SupportInterceptor as both
 * interceptor and authenticator, adding body logging when debug is true. Responses are parsed by
 * reflective Kotlin Moshi adapters, and calls can return RxJava 2 types.
 */
package au.com.ralrorix.network

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

fun createNetworkClient(
    baseUrl: String,
    debug: Boolean = false,
    supportInterceptor: SupportInterceptor
) = retrofitClient(baseUrl, httpClient(debug, supportInterceptor))

private fun httpClient(
    debug: Boolean,
    supportInterceptor: SupportInterceptor
): OkHttpClient {
    val logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT)
    val httpClient = OkHttpClient.Builder()

    // Logging is added before SupportInterceptor, so it runs first among application interceptors
    // and sees each request before SupportInterceptor handles it.
    if (debug) {
        logging.level = HttpLoggingInterceptor.Level.BODY
        httpClient.addInterceptor(logging)
    }

    // The authenticator is consulted on 401 responses, while the interceptor sees every call.
    httpClient.authenticator(supportInterceptor)
    httpClient.addInterceptor(supportInterceptor)

    // The write timeout stays at OkHttp's default; only the connect and read timeouts are raised.
    httpClient.connectTimeout(5, TimeUnit.MINUTES)
    httpClient.readTimeout(5, TimeUnit.MINUTES)

    return httpClient.build()
}

private fun retrofitClient(
    baseUrl: String,
    httpClient: OkHttpClient
): Retrofit = Retrofit.Builder()
    .baseUrl(baseUrl)
    .client(httpClient)
    .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    .build()
