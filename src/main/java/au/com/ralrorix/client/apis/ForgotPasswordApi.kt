/*
 * Asks the server to send a password reset link to one email, posted as a single form field, and
 * answers with a SuccessResponse through an RxJava Single.
 */
package au.com.ralrorix.client.apis

import au.com.ralrorix.client.models.SuccessResponse

import io.reactivex.Single

import kotlin.jvm.JvmSuppressWildcards

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

@JvmSuppressWildcards
interface ForgotPasswordApi {

    /**
     * 
     * Send a password reset link
     * @param email 
     * @return [SuccessResponse]
     */
    @FormUrlEncoded
    @POST("password/email")
    fun passwordEmailPost(@Field("email") email: kotlin.String): Single<SuccessResponse>
}
