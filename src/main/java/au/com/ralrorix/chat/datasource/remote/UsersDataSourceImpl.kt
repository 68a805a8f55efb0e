/*
 * Fetches a page of a user's followers, optionally filtered by name, and converts the whole
 * response into a PaginationResponse of CUser.
 */
package au.com.ralrorix.chat.datasource.remote

import au.com.ralrorix.chat.data.datasource.UsersDataSource
import au.com.ralrorix.chat.domain.model.CUser
import au.com.ralrorix.chat.domain.model.PaginationResponse
import au.com.ralrorix.chat.domain.model.mapToDomain
import au.com.ralrorix.client.apis.UsersApi
import io.reactivex.Single

class UsersDataSourceImpl(
    private val usersApi: UsersApi
) : UsersDataSource {

    override fun getUserFollowers(
        userId: String, follower_name: String?, page: Int
    ): Single<PaginationResponse<CUser>> =
        usersApi.usersIdFollowersPost(
            userId,
            follower_name,
            page,
            15
        ).map {
            it.mapToDomain()
        }
}
