/*
 * Passes the follower search to UsersRepository unchanged and returns its Single. No page size is
 * sent, unlike UserUseCase, which adds Paging.perPage itself.
 */
package au.com.ralrorix.chat.domain.usecase

import au.com.ralrorix.chat.domain.model.CUser
import au.com.ralrorix.chat.domain.model.PaginationResponse
import au.com.ralrorix.chat.domain.repository.UsersRepository
import io.reactivex.Single

class UsersUseCase(private val usersRepository: UsersRepository) {

    /**
     * A page of the user's followers whose names match searchQuery.
     */
    fun getUserFollowers(userId: String, searchQuery: String?, currentPage: Int): Single<PaginationResponse<CUser>> =
        usersRepository.getUserFollowers(userId, searchQuery, currentPage)
}
