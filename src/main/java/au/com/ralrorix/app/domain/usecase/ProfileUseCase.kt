/*
 * Forwards profile reads and updates, including an OkHttp multipart picture upload, to the
 * injected ProfileRepository; each method returns the repository's result unchanged.
 */
package au.com.ralrorix.app.domain.usecase

import au.com.ralrorix.app.domain.repository.ProfileRepository
import au.com.ralrorix.core.model.DUser

import okhttp3.MultipartBody

class ProfileUseCase(private val profileRepository: ProfileRepository) {
    fun getProfile() = profileRepository.getProfile()
    fun updateProfile(dUser: DUser) = profileRepository.updateProfile(dUser)
    fun updateProfilePic(image: MultipartBody.Part) = profileRepository.updateProfilePic(image)
    fun getUser() = profileRepository.getUser()
}
