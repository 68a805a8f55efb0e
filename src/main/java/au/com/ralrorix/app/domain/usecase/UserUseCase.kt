/*
 * Delegates user lookup, follow toggling, follower and following lists, and blocking to the
 * injected UserRepository, passing each argument on unchanged. Some user ids are Int and others
 * String to match the repository's parameters, so callers must supply the matching type.
 */
package au.com.ralrorix.app.domain.usecase

import au.com.ralrorix.app.domain.repository.UserRepository

class UserUseCase(private val userRepository: UserRepository) {

    fun getUserById(userId: Int) =
        userRepository.getUserById(userId)

    fun toggleFollowUser(followerId: Int) =
        userRepository.toggleFollowUser(followerId)

    /**
     * Unlike the other list methods here, this name filter cannot be null.
     */
    fun getMyFollowers(follower_name: String, page: Int) =
        userRepository.getMyFollowers(follower_name,page)

    fun getUserFollowers(userId: String, follower_name: String?, page: Int) =
        userRepository.getUserFollowers(userId, follower_name, page)

    fun getUserFollowing(userId: String, following_name: String?, page: Int) =
        userRepository.getUserFollowing(userId, following_name, page)

    fun getUserFollowingPet(userId: String, following_pet_name: String?, page: Int) =
        userRepository.getUserFollowingPet(userId, following_pet_name, page)

    fun blockUser(userId: String) =
        userRepository.blockUser(userId)

    fun unblockUser(userId: String) =
        userRepository.unblockUser(userId)

    /**
     * Both paging values may be null and are forwarded as is.
     */
    fun getBlockedUsers(page: Int?, perPage: Int?) =
        userRepository.getBlockedUsers(page, perPage)

}
