/*
 * Posts a contact-us message as the form fields name, email and message, and answers with the
 * stored message through an RxJava Single. The path "cuntactus" is sent exactly as written.
 */
package au.com.ralrorix.client.apis

import au.com.ralrorix.client.models.ContactusStoreResponse

import io.reactivex.Single

import kotlin.jvm.JvmSuppressWildcards

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

@JvmSuppressWildcards
interface ContactUsApi {

    /**
     * 
     * Send a contact-us message
     * @param name 
     * @param email 
     * @param message 
     * @return [ContactusStoreResponse]
     */
    @FormUrlEncoded
    @POST("cuntactus")
    fun cuntactusPost(@Field("name") name: kotlin.String, @Field("email") email: kotlin.String, @Field("message") message: kotlin.String): Single<ContactusStoreResponse>
}
