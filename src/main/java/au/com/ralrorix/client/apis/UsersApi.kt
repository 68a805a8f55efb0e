package au.com.ralrorix.client.apis

import au.com.ralrorix.client.models.SuccessResponse
import au.com.ralrorix.client.models.UsersBlockedUsersResponse
import au.com.ralrorix.client.models.UsersGetAllUsersResponse
import au.com.ralrorix.client.models.UsersGetUserDataResponse
import au.com.ralrorix.client.models.UsersSearchFollowersOfUserResponse
import au.com.ralrorix.client.models.UsersSearchFollowersResponse
import au.com.ralrorix.client.models.UsersSearchFollowingsOfUserResponse
import au.com.ralrorix.client.models.UsersSearchFollowingsPetsOfUserResponse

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
 * The three follower and following searches take the user id as a String and put it into the path
 * URL-encoded, so id "42" gives users/42/followers. Their name filters are form fields, while page
 * and per_page are query parameters, so one call mixes both. For example,
 * usersIdFollowersPost("42", "rex", 2, null) posts follower_name=rex to users/42/followers?page=2.
 * A null name filter leaves an empty form body.
 */
@JvmSuppressWildcards
interface UsersApi {

    /**
     * 
     * Allow user to block a user (Block user)
     * @param blockedUserId User id to block 
     * @return [SuccessResponse]
     */
    @FormUrlEncoded
    @POST("block")
    fun blockPost(@Field("blocked_user_id") blockedUserId: kotlin.String): Single<SuccessResponse>

    /**
     * 
     * Allow user to see list of blocked users (Blocked users list)
     * @param page  (optional)
     * @param perPage  (optional)
     * @return [UsersBlockedUsersResponse]
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @GET("blocked-users")
    fun blockedUsersGet(@Query("page") page: kotlin.Int?, @Query("per_page") perPage: kotlin.Int?): Single<UsersBlockedUsersResponse>

    /**
     * 
     * Allow user to remove user from block list (Unblock user)
     * @param blockedUserId User id from block list 
     * @return [SuccessResponse]
     */
    @FormUrlEncoded
    @POST("unblock")
    fun unblockPost(@Field("blocked_user_id") blockedUserId: kotlin.String): Single<SuccessResponse>

    /**
     * 
     * Get all users
     * @param q search key words (optional)
     * @param page  (optional)
     * @param perPage  (optional)
     * @return [UsersGetAllUsersResponse]
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @GET("users")
    fun usersGet(@Query("q") q: kotlin.String?, @Query("page") page: kotlin.Int?, @Query("per_page") perPage: kotlin.Int?): Single<UsersGetAllUsersResponse>

    /**
     * 
     * Delete user by Id
     * @param id The user id
     * @return [SuccessResponse]
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @DELETE("users/{id}")
    fun usersIdDelete(@Path("id") id: kotlin.Int): Single<SuccessResponse>

    /**
     * 
     * Search followers of a user
     * @param id The user id
     * @param followerName  (optional)
     * @param page  (optional)
     * @param perPage  (optional)
     * @return [UsersSearchFollowersOfUserResponse]
     */
    @FormUrlEncoded
    @POST("users/{id}/followers")
    fun usersIdFollowersPost(@Path("id") id: kotlin.String, @Field("follower_name") followerName: kotlin.String?, @Query("page") page: kotlin.Int?, @Query("per_page") perPage: kotlin.Int?): Single<UsersSearchFollowersOfUserResponse>

    /**
     * 
     * Search following pets of a user
     * @param id The user id
     * @param followingPetName  (optional)
     * @param page  (optional)
     * @param perPage  (optional)
     * @return [UsersSearchFollowingsPetsOfUserResponse]
     */
    @FormUrlEncoded
    @POST("users/{id}/following_pets")
    fun usersIdFollowingPetsPost(@Path("id") id: kotlin.String, @Field("following_pet_name") followingPetName: kotlin.String?, @Query("page") page: kotlin.Int?, @Query("per_page") perPage: kotlin.Int?): Single<UsersSearchFollowingsPetsOfUserResponse>

    /**
     * 
     * Search following users of a user
     * @param id The user id
     * @param followingName  (optional)
     * @param page  (optional)
     * @param perPage  (optional)
     * @return [UsersSearchFollowingsOfUserResponse]
     */
    @FormUrlEncoded
    @POST("users/{id}/followings")
    fun usersIdFollowingsPost(@Path("id") id: kotlin.String, @Field("following_name") followingName: kotlin.String?, @Query("page") page: kotlin.Int?, @Query("per_page") perPage: kotlin.Int?): Single<UsersSearchFollowingsOfUserResponse>

    /**
     * 
     * Get a user by Id
     * @param id The user id
     * @return [UsersGetUserDataResponse]
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @GET("users/{id}")
    fun usersIdGet(@Path("id") id: kotlin.Int): Single<UsersGetUserDataResponse>

    /**
     * 
     * Search followers of owner user (Search my followers)
     * @param followerName  (optional)
     * @param page  (optional)
     * @return [UsersSearchFollowersResponse]
     */
    @FormUrlEncoded
    @POST("users/my-folllowers")
    fun usersMyFolllowersPost(@Field("follower_name") followerName: kotlin.String?, @Query("page") page: kotlin.Int?): Single<UsersSearchFollowersResponse>

}
