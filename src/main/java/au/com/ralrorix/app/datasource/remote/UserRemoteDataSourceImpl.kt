/*
 * Adapts user-related REST calls to the UserDataSource contract. Each method makes one call on
 * userApi or usersApi and maps the response inside the returned Single into domain models, paged
 * results or a Success value. The only state is the two injected API clients, so calls need no set
 * order. Error emissions from the APIs pass through map unchanged.
 */
package au.com.ralrorix.app.datasource.remote

import au.com.ralrorix.app.data.datasource.UserDataSource
import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.datasource.model.mapToDomain
import au.com.ralrorix.app.domain.model.DBlockedUser
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.client.apis.UserApi
import au.com.ralrorix.client.apis.UsersApi
import au.com.ralrorix.core.model.DUser
import au.com.ralrorix.core.model.mapToDataSource
import au.com.ralrorix.core.model.mapToDomain
import au.com.ralrorix.models.Success
import io.reactivex.Single

class UserRemoteDataSourceImpl(
    private val userApi: UserApi,
    private val usersApi: UsersApi
) : UserDataSource {
    override fun getUserById(userId: Int): Single<DUser> =
        usersApi.usersIdGet(userId)
            .map { it.payload?.mapToDomain() }

    /**
     * A null payload ends the Single with a NullPointerException, as in getUserById.
     */
    override fun toggleFollowUser(followerId: Int): Single<DUser> =
        userApi.usersFolllowPost(followerId)
            .map { it.payload?.mapToDomain() }

    /**
     * Unlike the other follower and following lookups, this call passes no page-size argument, and
     * the name filter is required.
     */
    override fun getMyFollowers(follower_name: String,
        page: Int): Single<PaginationResponse<DUser>> =
        usersApi.usersMyFolllowersPost(follower_name,  page)
            .map { it.mapToDomain() }

    /**
     * The last argument is fixed at 15 rather than taken from the caller, and it is the same in
     * getUserFollowing and getUserFollowingPet.
     */
    override fun getUserFollowers(userId: String, follower_name: String?,
        page: Int): Single<PaginationResponse<DUser>> = usersApi.usersIdFollowersPost(userId,  follower_name,  page, 15)
        .map { it.mapToDomain() }

    override fun getUserFollowing(userId: String, following_name: String?,
        page: Int): Single<PaginationResponse<DUser>> = usersApi.usersIdFollowingsPost(userId,  following_name,  page, 15)
        .map { it.mapToDomain() }

    override fun getUserFollowingPet(userId: String,
        following_pet_name: String?, page: Int): Single<PaginationResponse<DPet>> = usersApi.usersIdFollowingPetsPost(userId,  following_pet_name,  page, 15)
        .map { it.mapToDomain() }

    /**
     * The response is turned into the shared Success model with mapToDataSource, not into a domain
     * type.
     */
    override fun blockUser(userId: String): Single<Success> =
        usersApi.blockPost(userId)
            .map { it.mapToDataSource() }

    override fun unblockUser(userId: String): Single<Success> =
        usersApi.unblockPost(userId)
            .map { it.mapToDataSource() }

    /**
     * Both page and perPage may be null and are forwarded as they are.
     */
    override fun getBlockedUsers(
        page: Int?,
        perPage: Int?
    ): Single<PaginationResponse<DBlockedUser>> =
        usersApi.blockedUsersGet(page, perPage)
            .map { it.mapToDomain() }

}
