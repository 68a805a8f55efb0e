/*
 * Declares the chat operations the domain needs, each returning an RxJava Single that emits one
 * value or an error.
 */
package au.com.ralrorix.chat.domain.repository

import au.com.ralrorix.chat.domain.model.DChat
import au.com.ralrorix.chat.domain.model.PaginationResponse
import au.com.ralrorix.models.Success
import io.reactivex.Single

interface ChatRepository {


    /**
     * The name filter and both paging values are nullable; note the order is perPage before page.
     */
    fun chatGet(name: String?, perPage: Int?, page: Int?): Single<PaginationResponse<DChat>>


    fun chatIdDelete(id: Int): Single<Success>


    fun chatIdPut(id: Int): Single<Success>


    fun chatPost(creatorId: Int, receiverId: Int, unreadId: Int): Single<DChat>


    fun chatUpdatePut(creatorId: Int, receiverId: Int, unreadId: Int): Single<DChat>

    /**
     * Takes its two ids as strings, unlike chatPost and chatUpdatePut, which take ints.
     */
    fun getChatInfo(creatorId: String, receiverId: String): Single<DChat>


}
