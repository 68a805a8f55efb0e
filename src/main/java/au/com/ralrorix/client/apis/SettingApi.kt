package au.com.ralrorix.client.apis

import au.com.ralrorix.client.models.SettingAppStoreLinkResponse

import io.reactivex.Single

import kotlin.jvm.JvmSuppressWildcards

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * The platform string is URL-encoded before it replaces {platform}, so characters such as "/" or
 * spaces cannot add path segments.
 */
@JvmSuppressWildcards
interface SettingApi {

    /**
     * 
     * Get the app url for a platform
     * @param platform The platform of the application
     * @return [SettingAppStoreLinkResponse]
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @GET("settings/app-url/{platform}")
    fun settingsAppUrlPlatformGet(@Path("platform") platform: kotlin.String): Single<SettingAppStoreLinkResponse>

}
