/*
 * Declares the remote authentication calls as RxJava Singles, each emitting once or failing:
 * log-in with device details, password reset, account creation and avatar upload.
 */
package au.com.ralrorix.authentication.data.datasource

import au.com.ralrorix.core.model.DUser
import au.com.ralrorix.models.Success
import io.reactivex.Single
import okhttp3.MultipartBody

/**
 * Log-in and sign-up store the session before they emit the user.
 */
interface AuthRemoteDataSource {
    fun login(
        email: String?,
        password: String?,
        deviceId: String?,
        deviceType: String?,
        devicePushToken: String?
    ): Single<DUser?>

    fun resetPassword(email: String): Single<Success>

    fun createAccount(dUser: DUser): Single<DUser?>

    fun updateAvatar(image: MultipartBody.Part): Single<DUser?>
}
