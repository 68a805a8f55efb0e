package au.com.ralrorix.chat.data.datasource

import au.com.ralrorix.chat.domain.model.DChat
import au.com.ralrorix.chat.domain.model.PaginationResponse
import au.com.ralrorix.models.Success
import io.reactivex.Single

/**
 * Chat endpoints exposed as RxJava Singles. chatInfo takes String ids, while chatPost and
 * chatUpdatePut take Int ids, so callers must convert between the two forms.
 */
interface ChatDataSource {

    /**
     * Returns the chat between the given creator and receiver.
     * <br></br><br></br>
     * **operationId** chatInfo
     */
    fun chatInfo(
        creatorId: String,
        receiverId: String
    ): Single<DChat>


    /**
     * Returns a page of chats, optionally filtered by name.
     * <br></br><br></br>
     * **operationId** chatGet
     */
    fun chatGet(
        name: String?,
        perPage: Int?,
        page: Int?
    ): Single<PaginationResponse<DChat>>

    /**
     * Endpoint for user creates a chat
     * <br></br><br></br>
     * **operationId** chatPost
     */
    fun chatPost(creatorId: Int, receiverId: Int, unreadId: Int):Single<DChat>

    /**
     * Updates a chat
     * <br></br><br></br>
     * **operationId** chatUpdatePut
     */
    fun chatUpdatePut(creatorId: Int, receiverId: Int, unreadId: Int):Single<DChat>

    /**
     * **operationId** chatIdPut
     */
    fun chatIdPut(id: Int): Single<Success>

    /**
     * **operationId** chatIdDelete
     */
    fun chatIdDelete(id: Int): Single<Success>
}
