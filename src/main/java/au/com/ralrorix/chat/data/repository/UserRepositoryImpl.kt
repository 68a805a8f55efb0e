/*
 * Forwards user list queries to the data source, with all three filters optional and passed
 * through without defaults.
 */
package au.com.ralrorix.chat.data.repository

import au.com.ralrorix.chat.data.datasource.UserDataSource
import au.com.ralrorix.chat.domain.model.UserResponse
import au.com.ralrorix.chat.domain.repository.UserRepository
import io.reactivex.Single

class UserRepositoryImpl(private var userDataSource: UserDataSource) :
    UserRepository {

    override fun getUserList(query:String?,
                             page:Int?,
                             perPage:Int?): Single<UserResponse> {
        // Order is query, page, perPage, matching the data source.
        return userDataSource.getUserList( query, page, perPage)
    }
}
