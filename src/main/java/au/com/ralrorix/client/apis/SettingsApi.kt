package au.com.ralrorix.client.apis

import au.com.ralrorix.client.models.SettingsGetSettingsResponse
import au.com.ralrorix.client.models.SuccessResponse

import io.reactivex.Single

import kotlin.jvm.JvmSuppressWildcards

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * Unlike the other APIs, these GET requests declare Content-Type application/json. The key is
 * URL-encoded before it replaces {key}, and settingsKeyGet decodes any reply only as
 * SuccessResponse.
 */
@JvmSuppressWildcards
interface SettingsApi {

    /**
     * 
     * Get the settings
     * @return [SettingsGetSettingsResponse]
     */
    @Headers("Content-Type:application/json")
    @GET("settings")
    fun settingsGet(): Single<SettingsGetSettingsResponse>

    /**
     * 
     * Get specific setting
     * @param key The key of setting 
     * @return [SuccessResponse]
     */
    @Headers("Content-Type:application/json")
    @GET("settings/{key}")
    fun settingsKeyGet(@Path("key") key: kotlin.String): Single<SuccessResponse>

}
