package au.com.ralrorix.client.apis

import au.com.ralrorix.client.models.ChatFilesResponse
import au.com.ralrorix.client.models.ChatGetChatIdResponse
import au.com.ralrorix.client.models.ChatInitiateResponse
import au.com.ralrorix.client.models.ChatListResponse
import au.com.ralrorix.client.models.ChatMarkAsReadResponse
import au.com.ralrorix.client.models.SuccessResponse

import io.reactivex.Single

import kotlin.jvm.JvmSuppressWildcards

import okhttp3.MultipartBody

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Chat heads: one per pair of users, with the message count and who has unread messages. The
 * messages themselves are not kept by this API.
 */
@JvmSuppressWildcards
interface ChatApi {

    /**
     * 
     * The chat of two users
     * @param creatorId 
     * @param receiverId 
     * @return [ChatGetChatIdResponse]
     */
    @GET("chat/{creatorId}/{receiverId}")
    fun chatCreatorIdReceiverIdGet(@Path("creatorId") creatorId: kotlin.String, @Path("receiverId") receiverId: kotlin.String): Single<ChatGetChatIdResponse>

    /**
     * 
     * My chats
     * @param name  (optional) the other user's name contains this
     * @param perPage  (optional)
     * @param page  (optional)
     * @return [ChatListResponse]
     */
    @GET("chat")
    fun chatGet(@Query("name") name: kotlin.String?, @Query("per_page") perPage: kotlin.Int?, @Query("page") page: kotlin.Int?): Single<ChatListResponse>

    /**
     * 
     * Delete a chat
     * @param id 
     * @return [SuccessResponse]
     */
    @DELETE("chat/{id}")
    fun chatIdDelete(@Path("id") id: kotlin.Int): Single<SuccessResponse>

    /**
     * 
     * Mark a chat as read
     * @param id 
     * @return [SuccessResponse]
     */
    @PUT("chat/{id}")
    fun chatIdPut(@Path("id") id: kotlin.Int): Single<SuccessResponse>

    /**
     * 
     * Start a chat, or count a message in it
     * @param creatorId 
     * @param receiverId 
     * @param unreadId 
     * @return [ChatInitiateResponse]
     */
    @FormUrlEncoded
    @POST("chat")
    fun chatPost(@Field("creator_id") creatorId: kotlin.Int, @Field("receiver_id") receiverId: kotlin.Int, @Field("unread_id") unreadId: kotlin.Int): Single<ChatInitiateResponse>

    /**
     * 
     * Count a message in a chat
     * @param creatorId 
     * @param receiverId 
     * @param unreadId 
     * @return [ChatMarkAsReadResponse]
     */
    @FormUrlEncoded
    @PUT("chat/update")
    fun chatUpdatePut(@Field("creator_id") creatorId: kotlin.Int, @Field("receiver_id") receiverId: kotlin.Int, @Field("unread_id") unreadId: kotlin.Int): Single<ChatMarkAsReadResponse>

    /**
     * 
     * Upload a chat file
     * @param file 
     * @param thumbnail  (optional)
     * @return [ChatFilesResponse]
     */
    @Multipart
    @POST("chat/files")
    fun chatFilesPost(@Part file: MultipartBody.Part, @Part thumbnail: MultipartBody.Part?): Single<ChatFilesResponse>
}
