package au.com.ralrorix.client.apis

import au.com.ralrorix.client.models.NotificationAllResponse
import au.com.ralrorix.client.models.NotificationMarkAsReadResponse
import au.com.ralrorix.client.models.SuccessResponse

import io.reactivex.Single

import kotlin.jvm.JvmSuppressWildcards

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The caller's notifications, newest first and paged; a null page or per_page is left out.
 */
@JvmSuppressWildcards
interface NotificationApi {

    /**
     * 
     * My notifications
     * @param page  (optional)
     * @param perPage  (optional)
     * @return [NotificationAllResponse]
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @GET("notifications")
    fun notificationsGet(@Query("page") page: kotlin.Int?, @Query("per_page") perPage: kotlin.Int?): Single<NotificationAllResponse>

    /**
     * 
     * Mark a notification as read
     * @param id 
     * @return [NotificationMarkAsReadResponse]
     */
    @FormUrlEncoded
    @POST("notifications/mark-as-read")
    fun notificationsMarkAsReadPost(@Field("id") id: kotlin.Int): Single<NotificationMarkAsReadResponse>

    /**
     * 
     * Delete a notification
     * @param id 
     * @return [SuccessResponse]
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @DELETE("notifications/{id}")
    fun notificationsIdDelete(@Path("id") id: kotlin.Int): Single<SuccessResponse>
}
