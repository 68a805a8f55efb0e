/*
 * Declares user lookups: fetch by id, paged follower, following and followed-pet lists with name
 * filters, paged blocked users, the follow toggle, and block or unblock.
 */
package au.com.ralrorix.app.data.datasource

import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DBlockedUser
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.core.model.DUser
import au.com.ralrorix.models.Success

import io.reactivex.Single

interface UserDataSource {
    fun getUserById(userId: Int): Single<DUser>
    /**
     * follower_name is non-null here, unlike the nullable name filters on the per-user lists
     * below.
     */
    fun getMyFollowers(follower_name: String, page: Int): Single<PaginationResponse<DUser>>
    /**
     * The userId is a String here, although getUserById takes an Int.
     */
    fun getUserFollowers(
        userId: String,
        follower_name: String?,
        page: Int
    ): Single<PaginationResponse<DUser>>

    fun getUserFollowing(
        userId: String,
        following_name: String?,
        page: Int
    ): Single<PaginationResponse<DUser>>

    fun getUserFollowingPet(
        userId: String,
        following_pet_name: String?,
        page: Int
    ): Single<PaginationResponse<DPet>>

    fun getBlockedUsers(
        page: Int?,
        perPage: Int?
    ): Single<PaginationResponse<DBlockedUser>>

    fun toggleFollowUser(followerId: Int): Single<DUser>
    /**
     * Blocking and unblocking return only Success, not the updated user.
     */
    fun blockUser(userId: String): Single<Success>
    fun unblockUser(userId: String): Single<Success>

}
