package au.com.ralrorix.client.apis

import au.com.ralrorix.client.models.PetAllByUserResponse
import au.com.ralrorix.client.models.PetAvatarIdResponse
import au.com.ralrorix.client.models.PetGetReviewsResponse
import au.com.ralrorix.client.models.PetSearchMyPetResponse
import au.com.ralrorix.client.models.PetSearhResponse
import au.com.ralrorix.client.models.PetShowResponse
import au.com.ralrorix.client.models.PetStoreResponse
import au.com.ralrorix.client.models.PetStoreReviewResponse
import au.com.ralrorix.client.models.PetToggleLikeResponse
import au.com.ralrorix.client.models.PetToggleResponse
import au.com.ralrorix.client.models.PetUpdateResponse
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
interface PetApi {

    /**
     * 
     * Change the pet's avatar (Change avatar)
     * @param file 
     * @param id The pet id
     * @return [PetAvatarIdResponse]
     */
    @POST("pets/{id}/avatar")
    @Multipart
    fun petsIdAvatarPost(@Part file: MultipartBody.Part, @Path("id") id: kotlin.Int): Single<PetAvatarIdResponse>

    /**
     * 
     * Delete a pet by Id
     * @param id The pet id
     * @return [SuccessResponse]
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @DELETE("pets/{id}")
    fun petsIdDelete(@Path("id") id: kotlin.Int): Single<SuccessResponse>

    /**
     * 
     * Follow a pet (Follow pet)
     * @param followerId 
     * @param id The pet id
     * @return [PetToggleResponse]
     */
    @FormUrlEncoded
    @POST("pets/{id}/folllow")
    fun petsIdFolllowPost(@Field("follower_id") followerId: kotlin.Int, @Path("id") id: kotlin.Int): Single<PetToggleResponse>

    /**
     * 
     * Get a pet by Id
     * @param id The pet id
     * @return [PetShowResponse]
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @GET("pets/{id}")
    fun petsIdGet(@Path("id") id: kotlin.Int): Single<PetShowResponse>

    /**
     * 
     * Like a pet (Like pet)
     * @param likeBy 
     * @param id The pet id
     * @return [PetToggleLikeResponse]
     */
    @FormUrlEncoded
    @POST("pets/{id}/like")
    fun petsIdLikePost(@Field("like_by") likeBy: kotlin.Int, @Path("id") id: kotlin.Int): Single<PetToggleLikeResponse>

    /**
     * 
     * Update a pet by Id
     * @param petID The pet id
     * @param userID 
     * @param name 
     * @param specieID 
     * @param gender 
     * @param age 
     * @param breed 
     * @param color 
     * @param favouriteFoods 
     * @param personality 
     * @param additionalInfo 
     * @return [PetUpdateResponse]
     */
    @FormUrlEncoded
    @PUT("pets/{id}")
    fun petsIdPut(@Path("id") petID: kotlin.Int, @Field("user_id") userID: kotlin.Int, @Field("name") name: kotlin.String, @Field("specie_id") specieID: kotlin.Int, @Field("sex") gender: kotlin.Int, @Field("age") age: kotlin.Int, @Field("breed") breed: kotlin.String, @Field("color") color: kotlin.String, @Field("favourite_foods") favouriteFoods: kotlin.String, @Field("personality") personality: kotlin.String, @Field("additional_information") additionalInfo: kotlin.String): Single<PetUpdateResponse>

    /**
     * 
     * Show users of pet by Id
     * @param id The pet id
     * @param q search key words
     * @param page the page to show
     * @return [PetAllByUserResponse]
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @GET("pets/{id}/users")
    fun petsIdUsersGet(@Path("id") id: kotlin.Int, @Query("q") q: kotlin.String, @Query("page") page: kotlin.Int): Single<PetAllByUserResponse>

    /**
     * 
     * Create a pet
     * @param userID 
     * @param name 
     * @param specieID 
     * @param gender 
     * @param age 
     * @param breed 
     * @param color 
     * @param favouriteFoods 
     * @param personality 
     * @param additionalInfo 
     * @return [PetStoreResponse]
     */
    @FormUrlEncoded
    @POST("pets")
    fun petsPost(@Field("user_id") userID: kotlin.Int, @Field("name") name: kotlin.String, @Field("specie_id") specieID: kotlin.Int, @Field("sex") gender: kotlin.Int, @Field("age") age: kotlin.Int, @Field("breed") breed: kotlin.String, @Field("color") color: kotlin.String, @Field("favourite_foods") favouriteFoods: kotlin.String, @Field("personality") personality: kotlin.String, @Field("additional_information") additionalInfo: kotlin.String): Single<PetStoreResponse>

    /**
     * 
     * Search my pets (Search my pet)
     * @param searchTerm search term
     * @param page  (optional)
     * @return [PetSearchMyPetResponse]
     */
    @FormUrlEncoded
    @POST("pets/search-my-pet")
    fun petsSearchMyPetPost(@Field("search_term") searchTerm: kotlin.String, @Query("page") page: kotlin.Int?): Single<PetSearchMyPetResponse>

    /**
     * 
     * Search pets
     * @param searchTerm search term
     * @param page  (optional)
     * @param perPage  (optional)
     * @return [PetSearhResponse]
     */
    @FormUrlEncoded
    @POST("pets/search")
    fun petsSearchPost(@Field("search_term") searchTerm: kotlin.String, @Query("page") page: kotlin.Int?, @Query("per_page") perPage: kotlin.Int?): Single<PetSearhResponse>

    /**
     * 
     * Get all pet reviews by Id 
     * @param petId The pet id
     * @param userId The user id
     * @param page  (optional)
     * @param perPage  (optional)
     * @return [PetGetReviewsResponse]
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @GET("reviews")
    fun reviewsGet(@Query("pet_id") petId: kotlin.Int, @Query("user_id") userId: kotlin.Int, @Query("page") page: kotlin.Int?, @Query("per_page") perPage: kotlin.Int?): Single<PetGetReviewsResponse>

    /**
     * 
     * Create new review for pet (Store review)
     * @param petId The pet id
     * @param rating 
     * @param comments  (optional)
     * @return [PetStoreReviewResponse]
     */
    @FormUrlEncoded
    @POST("reviews")
    fun reviewsPost(@Field("pet_id") petId: kotlin.Int, @Field("rating") rating: kotlin.Int, @Field("comments") comments: kotlin.String?): Single<PetStoreReviewResponse>

}
