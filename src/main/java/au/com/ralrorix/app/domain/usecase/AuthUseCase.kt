/*
 * Passes password changes and logout straight to the injected AuthRepository and returns whatever
 * it returns.
 */
package au.com.ralrorix.app.domain.usecase

import au.com.ralrorix.app.domain.repository.AuthRepository

class AuthUseCase(private val authRepository: AuthRepository) {

    fun changePassword(oldPassword: String, newPassword: String) =
        authRepository.changePassword(oldPassword, newPassword)

    fun logoutUser() =
        authRepository.logoutUser()
}
