/*
 * Serves the domain layer's user requests (profiles, follow toggling, follower and following
 * lists, blocking) by passing each call unchanged to the user data source. Results and errors
 * reach callers only through the returned Single, and paged lists come wrapped in
 * PaginationResponse.
 */
package au.com.ralrorix.app.data.repository

import au.com.ralrorix.app.data.datasource.UserDataSource
import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DBlockedUser
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.app.domain.repository.UserRepository
import au.com.ralrorix.core.model.DUser
import au.com.ralrorix.models.Success
import io.reactivex.Single

class UserRepositoryImpl(private val userDataSource: UserDataSource) : UserRepository {

    override fun getUserById(userId: Int): Single<DUser> {
        return userDataSource.getUserById(userId)
    }

    /**
     * One call both follows and unfollows; the data source decides which, and the resulting DUser
     * is returned.
     */
    override fun toggleFollowUser(followerId: Int): Single<DUser> {
        return userDataSource.toggleFollowUser(followerId)
    }

    /**
     * Unlike the per-user lists below, this takes no user id and its name filter cannot be null.
     */
    override fun getMyFollowers(follower_name: String, page: Int): Single<PaginationResponse<DUser>> {
        return userDataSource.getMyFollowers(follower_name, page)
    }

    override fun getUserFollowers(userId: String, follower_name: String?, page: Int): Single<PaginationResponse<DUser>> {
        return userDataSource.getUserFollowers(userId, follower_name, page)
    }

    override fun getUserFollowing(userId: String, following_name: String?, page: Int): Single<PaginationResponse<DUser>> {
        return userDataSource.getUserFollowing(userId, following_name, page)
    }

    override fun getUserFollowingPet(userId: String, following_pet_name: String?, page: Int): Single<PaginationResponse<DPet>> {
        return userDataSource.getUserFollowingPet(userId, following_pet_name, page)
    }

    override fun blockUser(userId: String): Single<Success> = userDataSource.blockUser(userId)

    override fun unblockUser(userId: String): Single<Success> = userDataSource.unblockUser(userId)

    /**
     * Either paging argument may be null; both are forwarded as-is, leaving any defaults to the
     * data source.
     */
    override fun getBlockedUsers(page: Int?, perPage: Int?): Single<PaginationResponse<DBlockedUser>> {
        return userDataSource.getBlockedUsers(page, perPage)
    }
}
