package au.com.ralrorix.client.apis

import au.com.ralrorix.client.models.ReportStoreResponse

import io.reactivex.Single

import kotlin.jvm.JvmSuppressWildcards

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * All five fields are non-null and always sent. An empty string still goes out, for example as
 * message= with no text.
 */
@JvmSuppressWildcards
interface ReportApi {

    /**
     * 
     * Submit a report (Submit report)
     * @param type type
     * @param reportedId The reported id
     * @param name name
     * @param email email
     * @param message message
     * @return [ReportStoreResponse]
     */
    @FormUrlEncoded
    @POST("report")
    fun reportPost(@Field("type") type: kotlin.Int, @Field("reported_id") reportedId: kotlin.Int, @Field("name") name: kotlin.String, @Field("email") email: kotlin.String, @Field("message") message: kotlin.String): Single<ReportStoreResponse>

}
