/*
 * Declares a paged lookup of a user's followers, optionally filtered by follower name.
 */
package au.com.ralrorix.chat.domain.repository

import au.com.ralrorix.chat.domain.model.CUser
import au.com.ralrorix.chat.domain.model.PaginationResponse
import io.reactivex.Single

interface UsersRepository{

    /**
     * The user id and page are required, while the follower name filter may be null.
     */
    fun getUserFollowers(userId :String, follower_name: String?, page: Int): Single<PaginationResponse<CUser>>

}
