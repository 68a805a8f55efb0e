package au.com.ralrorix.chat.domain.usecase

import au.com.ralrorix.chat.domain.model.UserResponse
import au.com.ralrorix.chat.domain.repository.UserRepository
import au.com.ralrorix.presentation.utill.Paging
import io.reactivex.Single

class UserUseCase(private val userRepository: UserRepository) {

    /**
     * A page of users matching searchQuery. The repository has no around-me filter, so aroundMe is
     * not sent.
     */
    fun getUserList(currentPage: Int, aroundMe: Int, searchQuery: String?): Single<UserResponse> =
        userRepository.getUserList(searchQuery, currentPage, Paging.perPage)
}
