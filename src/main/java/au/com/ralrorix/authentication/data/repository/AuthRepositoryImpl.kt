/*
 * Implements AuthRepository over an AuthRemoteDataSource without adding caching, threading or
 * mapping. The Singles it returns are the data source's own, so results and errors reach the
 * caller unchanged, and subscribing to them starts the remote call.
 */
package au.com.ralrorix.authentication.data.repository

import au.com.ralrorix.authentication.data.datasource.AuthRemoteDataSource
import au.com.ralrorix.authentication.domain.repository.AuthRepository
import au.com.ralrorix.core.model.DUser
import io.reactivex.Single
import okhttp3.MultipartBody

/**
 * Passes every call straight to the remote data source.
 */
class AuthRepositoryImpl(private val authRemoteDataSource: AuthRemoteDataSource) : AuthRepository {

    override fun login(
        email: String?,
        password: String?,
        deviceId: String?,
        deviceType: String?,
        devicePushToken: String?
    ): Single<DUser?> = authRemoteDataSource.login(email, password, deviceId, deviceType, devicePushToken)

    override fun resetPassword(email: String) = authRemoteDataSource.resetPassword(email)

    /**
     * The user is passed by position to the data source, whose parameter is named dUser.
     */
    override fun createAccount(user: DUser) = authRemoteDataSource.createAccount(user)

    override fun updateAvatar(image: MultipartBody.Part) = authRemoteDataSource.updateAvatar(image)
}
