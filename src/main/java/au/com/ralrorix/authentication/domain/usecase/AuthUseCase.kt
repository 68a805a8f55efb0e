/*
 * Forwards authentication calls straight to an AuthRepository. login unpacks the email, password
 * and device fields from a DUser, and the other three methods pass their arguments through
 * unchanged.
 */
package au.com.ralrorix.authentication.domain.usecase

import au.com.ralrorix.authentication.domain.repository.AuthRepository
import au.com.ralrorix.core.model.DUser

import okhttp3.MultipartBody

class AuthUseCase(private val authRepository: AuthRepository) {

    fun login(u: DUser) =
        authRepository.login(u.email, u.password, u.deviceId, u.deviceType, u.devicePushToken)

    fun resetPassword(email: String) = authRepository.resetPassword(email)

    fun createAccount(u: DUser) = authRepository.createAccount(u)

    fun updateAvatar(image: MultipartBody.Part) = authRepository.updateAvatar(image)
}
