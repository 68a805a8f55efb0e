/*
 * Contract for social user operations: paged follower and following lists, fetching a user,
 * toggling a follow, and blocking and unblocking. Each call is an RxJava Single, and list calls
 * emit PaginationResponse pages.
 */
package au.com.ralrorix.app.domain.repository

import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DBlockedUser
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.core.model.DUser
import au.com.ralrorix.models.Success
import io.reactivex.Single

interface UserRepository {

    /**
     * Unlike the other list calls, the name filter here is required, not nullable.
     */
    fun getMyFollowers(follower_name: String, page: Int): Single<PaginationResponse<DUser>>

    /**
     * User ids here are Strings, while getUserById and toggleFollowUser take Int, so callers must
     * convert between them.
     */
    fun getUserFollowers(userId: String, follower_name: String?, page: Int): Single<PaginationResponse<DUser>>

    fun getUserFollowing(userId: String, following_name: String?, page: Int): Single<PaginationResponse<DUser>>

    fun getUserFollowingPet(userId: String, following_pet_name: String?, page: Int): Single<PaginationResponse<DPet>>

    fun getUserById(userId: Int): Single<DUser>

    fun toggleFollowUser(followerId: Int): Single<DUser>

    fun blockUser(userId: String): Single<Success>

    fun unblockUser(userId: String): Single<Success>

    fun getBlockedUsers(page: Int?, perPage: Int?): Single<PaginationResponse<DBlockedUser>>
}
