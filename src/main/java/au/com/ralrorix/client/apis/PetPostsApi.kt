package au.com.ralrorix.client.apis

import au.com.ralrorix.client.models.PetPostsAllByPetResponse
import au.com.ralrorix.client.models.PetPostsAllPostByUserResponse
import au.com.ralrorix.client.models.PetPostsAllResponse
import au.com.ralrorix.client.models.PetPostsFilterPostsResponse
import au.com.ralrorix.client.models.PetPostsFiltersResponse
import au.com.ralrorix.client.models.PetPostsSearchByPetNameOrOwnerNameResponse
import au.com.ralrorix.client.models.PetPostsShareResponse
import au.com.ralrorix.client.models.PetPostsShowResponse
import au.com.ralrorix.client.models.PetPostsStoreResponse
import au.com.ralrorix.client.models.PetPostsToggleLikePostResponse
import au.com.ralrorix.client.models.PetPostsUpdatePostResponse
import au.com.ralrorix.client.models.SuccessResponse

import io.reactivex.Single

import kotlin.jvm.JvmSuppressWildcards

import okhttp3.MultipartBody

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

@JvmSuppressWildcards
interface PetPostsApi {

    /**
     * 
     * Filter pet posts (Filter pet posts)
     * @param postType  (optional)
     * @param species  (optional)
     * @param country country (optional)
     * @param city city (optional)
     * @param state state (optional)
     * @param query search term (optional)
     * @param page  (optional)
     * @param type  (optional)
     * @return [PetPostsFilterPostsResponse]
     */
    @FormUrlEncoded
    @POST("pet-posts/filter-posts")
    fun petPostsFilterPostsPost(@Field("post_type") postType: kotlin.collections.ArrayList<kotlin.Int>?, @Field("species") species: kotlin.collections.ArrayList<kotlin.Int>?, @Field("country") country: kotlin.String?, @Field("city") city: kotlin.String?, @Field("state") state: kotlin.String?, @Field("search_term") query: kotlin.String?, @Query("page") page: kotlin.Int?, @Query("type") type: kotlin.Int?): Single<PetPostsFilterPostsResponse>

    /**
     * 
     * Get all filters for pet posts
     * @return [PetPostsFiltersResponse]
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @GET("pet-posts/filters")
    fun petPostsFiltersGet(): Single<PetPostsFiltersResponse>

    /**
     * 
     * Get all pet posts
     * @param page  (optional)
     * @param type  (optional)
     * @return [PetPostsAllResponse]
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @GET("pet-posts")
    fun petPostsGet(@Query("page") page: kotlin.Int?, @Query("type") type: kotlin.Int?): Single<PetPostsAllResponse>

    /**
     * 
     * Delete a pet post by Id
     * @param id The pet post id
     * @return [SuccessResponse]
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @DELETE("pet-posts/{id}")
    fun petPostsIdDelete(@Path("id") id: kotlin.Int): Single<SuccessResponse>

    /**
     * 
     * Get a pet post by Id
     * @param id The pet post id
     * @return [PetPostsShowResponse]
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @GET("pet-posts/{id}")
    fun petPostsIdGet(@Path("id") id: kotlin.Int): Single<PetPostsShowResponse>

    /**
     * 
     * Allow user to like on post
     * @param userId 
     * @param id The pet post id
     * @return [PetPostsToggleLikePostResponse]
     */
    @FormUrlEncoded
    @POST("pet-posts/{id}/like")
    fun petPostsIdLikePost(@Field("user_id") userId: kotlin.Int, @Path("id") id: kotlin.Int): Single<PetPostsToggleLikePostResponse>

    /**
     * 
     * Update a pet post caption by Id
     * @param caption 
     * @param id The pet post id
     * @return [PetPostsUpdatePostResponse]
     */
    @FormUrlEncoded
    @PUT("pet-posts/{id}")
    fun petPostsIdPut(@Field("caption") caption: kotlin.String, @Path("id") id: kotlin.Int): Single<PetPostsUpdatePostResponse>

    /**
     * 
     * Share a pet post with users
     * @param id The pet post id
     * @param sharedWithArray 
     * @return [PetPostsShareResponse]
     */
    @FormUrlEncoded
    @POST("pet-posts/{id}/share")
    fun petPostsIdSharePost(@Path("id") id: kotlin.Int, @Field("shared_with_array[]") sharedWithArray: kotlin.collections.ArrayList<kotlin.Int>): Single<PetPostsShareResponse>

    /**
     * 
     * Show users of a pet post
     * @param id The pet post id
     * @param page  (optional)
     * @param perPage  (optional)
     * @return [PetPostsAllPostByUserResponse]
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @GET("pet-posts/{id}/users")
    fun petPostsIdUsersGet(@Path("id") id: kotlin.Int, @Query("page") page: kotlin.Int?, @Query("per_page") perPage: kotlin.Int?): Single<PetPostsAllPostByUserResponse>

    /**
     * 
     * Upload pet post to the server
     * @param name name
     * @param userId 
     * @param video video
     * @param longitude longitude
     * @param latitude latitude
     * @param country country
     * @param petId  (optional)
     * @param description  (optional)
     * @param city city (optional)
     * @param state state (optional)
     * @param type  (optional)
     * @return [PetPostsStoreResponse]
     */
    @POST("pet-posts")
    @Multipart
    fun petPostsPost(@Part("name") name: okhttp3.RequestBody, @Part("user_id") userId: kotlin.Int, @Part video: MultipartBody.Part, @Part("longitude") longitude: kotlin.Double, @Part("latitude") latitude: kotlin.Double, @Part("country") country: okhttp3.RequestBody, @Part("pet_id") petId: kotlin.Int?, @Part("caption") description: okhttp3.RequestBody?, @Part("city") city: okhttp3.RequestBody?, @Part("state") state: okhttp3.RequestBody?, @Part("type") type: kotlin.Int?): Single<PetPostsStoreResponse>

    /**
     * 
     * Search by pet name and owner name
     * @param searchTerm search term
     * @param page  (optional)
     * @param type  (optional)
     * @return [PetPostsSearchByPetNameOrOwnerNameResponse]
     */
    @FormUrlEncoded
    @POST("pet-posts/search")
    fun petPostsSearchPost(@Field("search_term") searchTerm: kotlin.String, @Query("page") page: kotlin.String?, @Query("type") type: kotlin.Int?): Single<PetPostsSearchByPetNameOrOwnerNameResponse>

    /**
     * 
     * Show all pet posts by Id
     * @param id The pet id
     * @param page  (optional)
     * @return [PetPostsAllByPetResponse]
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @GET("pets/{id}/pet-posts")
    fun petsIdPetPostsGet(@Path("id") id: kotlin.Int, @Query("page") page: kotlin.Int?): Single<PetPostsAllByPetResponse>

    /**
     * 
     * Get the image of a pet post
     * @param postId The post id
     * @return [SuccessResponse]
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @GET("post-image/{postId}")
    fun postImagePostIdGet(@Path("postId") postId: kotlin.Int): Single<SuccessResponse>

}
