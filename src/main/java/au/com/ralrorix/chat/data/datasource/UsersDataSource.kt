/*
 * Fetches one page of a given user's followers, optionally narrowed by follower name; the page
 * number is required and never null.
 */
package au.com.ralrorix.chat.data.datasource

import au.com.ralrorix.chat.domain.model.CUser
import au.com.ralrorix.chat.domain.model.PaginationResponse
import io.reactivex.Single

interface UsersDataSource {

    /**
     * Endpoint for getting followers
     * <br></br><br></br>
     * **operationId** getUserFollowers
     */
    fun getUserFollowers(
        userId: String,
        follower_name: String?,
        page: Int
    ): Single<PaginationResponse<CUser>>
}
