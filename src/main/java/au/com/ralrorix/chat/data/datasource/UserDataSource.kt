package au.com.ralrorix.chat.data.datasource

import au.com.ralrorix.chat.domain.model.UserResponse
import io.reactivex.Single

/**
 * Arguments go query, page, perPage, which is the reverse of chatGet's perPage, page.
 */
interface UserDataSource {

    /**
     * Endpoint for getting the user list
     * <br></br><br></br>
     * **operationId** getUserList
     */
    fun getUserList(
        query: String?,
        page: Int?,
        perPage: Int?
    ): Single<UserResponse>
}
