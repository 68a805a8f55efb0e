/*
 * Declares one Retrofit call that fetches the pet-post filters and emits the decoded body once
 * through an RxJava Single.
 */
package au.com.ralrorix.client.apis

import au.com.ralrorix.client.models.SuccessResponse

import io.reactivex.Single

import kotlin.jvm.JvmSuppressWildcards

import retrofit2.http.GET
import retrofit2.http.Headers

/**
 * PetPostsApi calls this same path but decodes it as PetPostsFiltersResponse.
 */
@JvmSuppressWildcards
interface PostsApi {

    /**
     * 
     * Get all filters for pet posts
     * @return [SuccessResponse]
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @GET("pet-posts/filters")
    fun petPostsFiltersGet(): Single<SuccessResponse>

}
