package au.com.ralrorix.client.apis

import au.com.ralrorix.client.models.UserListResponse
import au.com.ralrorix.client.models.UserReviewUserResponse
import au.com.ralrorix.client.models.UserReviewsOfUserResponse
import au.com.ralrorix.client.models.UserToggleFollowersResponse

import io.reactivex.Single

import kotlin.jvm.JvmSuppressWildcards

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * usersGet calls the same GET users endpoint as UsersApi.usersGet, but decodes the reply into
 * UserListResponse. q, page and per_page are each dropped when null, so usersGet(null, null, null)
 * requests plain users. On userReviewsPost, comments is omitted when null, while reviewee_id and
 * rating are always sent. userReviewsGet always sends both reviewee_id and user_id.
 */
@JvmSuppressWildcards
interface UserApi {

    /**
     * 
     * Get all user reviews
     * @param revieweeId The reviewee id
     * @param userId The user id
     * @param page  (optional)
     * @return [UserReviewsOfUserResponse]
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @GET("user-reviews")
    fun userReviewsGet(@Query("reviewee_id") revieweeId: kotlin.Int, @Query("user_id") userId: kotlin.Int, @Query("page") page: kotlin.Int?): Single<UserReviewsOfUserResponse>

    /**
     * 
     * Create new review for user (Store user review)
     * @param revieweeId The reviewee id
     * @param rating 
     * @param comments  (optional)
     * @return [UserReviewUserResponse]
     */
    @FormUrlEncoded
    @POST("user-reviews")
    fun userReviewsPost(@Field("reviewee_id") revieweeId: kotlin.Int, @Field("rating") rating: kotlin.Int, @Field("comments") comments: kotlin.String?): Single<UserReviewUserResponse>

    /**
     * 
     * Follow a user (Follow user)
     * @param followerId The follower id
     * @return [UserToggleFollowersResponse]
     */
    @FormUrlEncoded
    @POST("users/folllow")
    fun usersFolllowPost(@Field("follower_id") followerId: kotlin.Int): Single<UserToggleFollowersResponse>

    /**
     * 
     * Search user by name
     * @param q The search term
     * @param page  (optional)
     * @param perPage  (optional)
     * @return [UserListResponse]
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @GET("users")
    fun usersGet(@Query("q") q: kotlin.String?, @Query("page") page: kotlin.Int?, @Query("per_page") perPage: kotlin.Int?): Single<UserListResponse>

}
