/*
 * Declares the domain contract for authentication, with every operation returning a Single. Login
 * takes separate nullable fields, while account creation takes a whole DUser.
 */
package au.com.ralrorix.authentication.domain.repository

import au.com.ralrorix.core.model.DUser
import au.com.ralrorix.models.Success

import io.reactivex.Single

import okhttp3.MultipartBody

interface AuthRepository {
    fun login(
        email: String?,
        password: String?,
        deviceId: String?,
        deviceType: String?,
        devicePushToken: String?
    ): Single<DUser?>

    fun resetPassword(email: String): Single<Success>

    fun createAccount(user: DUser): Single<DUser?>

    fun updateAvatar(image: MultipartBody.Part): Single<DUser?>
}
