/*
 * Fetches a page of users through UserApi and repackages the payload list and paginator into one
 * UserResponse.
 */
package au.com.ralrorix.chat.datasource.remote

import au.com.ralrorix.chat.data.datasource.UserDataSource
import au.com.ralrorix.chat.domain.model.UserResponse
import au.com.ralrorix.chat.domain.model.mapToDomain
import au.com.ralrorix.client.apis.UserApi
import io.reactivex.Single

class UserDataSourceImpl(
    private var userApi: UserApi
) : UserDataSource {

    override fun getUserList(
        query: String?,
        page: Int?,
        perPage: Int?
    ): Single<UserResponse> =
        userApi.usersGet(
            query,
            page,
            perPage
        ).map {
            UserResponse(
                users = it.payload!!.map {
                    it.mapToDomain()
                },
                paginator = it.paginator?.mapToDomain()
            )
        }
}
