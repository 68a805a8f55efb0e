/*
 * Forwards follower lookups to the users data source, passing user id, optional name filter and
 * page number unchanged; the Single is returned as the data source built it.
 */
package au.com.ralrorix.chat.data.repository

import au.com.ralrorix.chat.data.datasource.UsersDataSource
import au.com.ralrorix.chat.domain.model.CUser
import au.com.ralrorix.chat.domain.model.PaginationResponse
import au.com.ralrorix.chat.domain.repository.UsersRepository
import io.reactivex.Single

class UsersRepositoryImpl(
    private val usersDataSource: UsersDataSource
) : UsersRepository {

    override fun getUserFollowers(
        userId: String,
        follower_name: String?,
        page: Int
    ): Single<PaginationResponse<CUser>> {
        return usersDataSource.getUserFollowers(userId, follower_name,  page)
    }



}
