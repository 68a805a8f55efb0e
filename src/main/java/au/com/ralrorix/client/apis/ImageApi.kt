/*
 * Uploads one image as a multipart part and answers, through an RxJava Single, with the stored
 * Image, including the url the server serves it from.
 */
package au.com.ralrorix.client.apis

import au.com.ralrorix.client.models.ImageStoreResponse

import io.reactivex.Single

import kotlin.jvm.JvmSuppressWildcards

import okhttp3.MultipartBody

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@JvmSuppressWildcards
interface ImageApi {

    /**
     * 
     * Upload an image
     * @param file 
     * @return [ImageStoreResponse]
     */
    @Multipart
    @POST("image")
    fun imagePost(@Part file: MultipartBody.Part): Single<ImageStoreResponse>
}
