/*
 * Adapts each ChatApi call to the ChatDataSource contract by mapping its response inside the
 * returned Single; chat responses are unwrapped from their payload before conversion, while delete
 * and put results become Success through mapToDataSource.
 */
package au.com.ralrorix.chat.datasource.remote

import au.com.ralrorix.chat.data.datasource.ChatDataSource
import au.com.ralrorix.chat.domain.model.DChat
import au.com.ralrorix.chat.domain.model.PaginationResponse
import au.com.ralrorix.chat.domain.model.mapToDomain
import au.com.ralrorix.client.apis.ChatApi
import au.com.ralrorix.core.model.mapToDataSource
import au.com.ralrorix.models.Success
import io.reactivex.Single

class ChatDataSourceImpl(
    private val chatApi: ChatApi
) : ChatDataSource {
    override fun chatInfo(
        creatorId: String,
        receiverId: String
    ): Single<DChat> =
        chatApi.chatCreatorIdReceiverIdGet(
            creatorId, receiverId
        ).map {
            // A null payload makes this lambda return null, which RxJava's map reports as an error
            // on the Single instead of emitting a value.
            it.payload?.mapToDomain()
        }

    override fun chatGet(name: String?, perPage: Int?, page: Int?): Single<PaginationResponse<DChat>> =
        chatApi.chatGet(name, perPage, page).map {
            // The whole response is converted, not only its payload, yielding the
            // PaginationResponse the interface returns.
            it.mapToDomain()
        }

    /**
     * The return type is left to inference from mapToDataSource, unlike chatIdPut, which declares
     * Single<Success>.
     */
    override fun chatIdDelete(id: Int) =
        chatApi
            .chatIdDelete(id)
            .map { it.mapToDataSource() }

    override fun chatIdPut(id: Int): Single<Success> =
        chatApi.chatIdPut(id).map {
            it.mapToDataSource()
        }

    override fun chatPost(creatorId: Int, receiverId: Int, unreadId: Int): Single<DChat> =
        chatApi
            .chatPost(creatorId, receiverId, unreadId)
            .map {
                it.payload?.mapToDomain()
            }

    override fun chatUpdatePut(creatorId: Int, receiverId: Int, unreadId: Int): Single<DChat> =
        chatApi
            .chatUpdatePut(creatorId, receiverId, unreadId)
            .map {
                it.payload?.mapToDomain()
            }
}
