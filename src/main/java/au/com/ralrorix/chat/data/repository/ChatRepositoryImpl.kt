/*
 * Implements the chat repository by forwarding every call straight to the injected chat data
 * source, with no caching, mapping or error handling, so each returned Single is the data source's
 * own.
 */
package au.com.ralrorix.chat.data.repository

import au.com.ralrorix.chat.data.datasource.ChatDataSource
import au.com.ralrorix.chat.domain.model.DChat
import au.com.ralrorix.chat.domain.model.PaginationResponse
import au.com.ralrorix.chat.domain.repository.ChatRepository
import au.com.ralrorix.models.Success
import io.reactivex.Single

class ChatRepositoryImpl(
    private val chatDataSource: ChatDataSource
) : ChatRepository {


    /**
     * Creator and receiver ids are strings here but integers in chatPost and chatUpdatePut; they
     * pass through unconverted.
     */
    override fun getChatInfo(
        creatorId: String,
        receiverId: String
    ): Single<DChat> {
        return chatDataSource.chatInfo(creatorId, receiverId)
    }

    override fun chatGet(
        name: String?,
        perPage: Int?,
        page: Int?
    ): Single<PaginationResponse<DChat>> {
        // Arguments keep the interface order name, perPage, page; swapping the two Int arguments
        // would still compile.
        return chatDataSource.chatGet(name, perPage, page)
    }

    override fun chatIdDelete(id: Int): Single<Success> {
        return chatDataSource.chatIdDelete(id)
    }

    override fun chatIdPut(id: Int): Single<Success> {
        return chatDataSource.chatIdPut(id)
    }

    override fun chatPost(
        creatorId: Int,
        receiverId: Int,
        unreadId: Int
    ): Single<DChat> {
        return chatDataSource.chatPost(creatorId, receiverId, unreadId)
    }

    override fun chatUpdatePut(
        creatorId: Int,
        receiverId: Int,
        unreadId: Int
    ): Single<DChat> {
        return chatDataSource.chatUpdatePut(creatorId, receiverId, unreadId)
    }
}
