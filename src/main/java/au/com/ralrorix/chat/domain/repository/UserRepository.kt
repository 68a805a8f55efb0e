/*
 * Declares a paged, optionally filtered user search returned as a UserResponse.
 */
package au.com.ralrorix.chat.domain.repository

import au.com.ralrorix.chat.domain.model.UserResponse
import io.reactivex.Single

interface UserRepository {


    /**
     * The order here is page before perPage, the reverse of ChatRepository.chatGet.
     */
    fun getUserList(query: String?, page: Int?, perPage: Int?): Single<UserResponse>
}
