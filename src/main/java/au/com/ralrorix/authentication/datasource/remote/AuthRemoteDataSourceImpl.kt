/*
 * Turns responses from three API clients into the values the remote data-source contract expects,
 * each wrapped in an RxJava Single. Login and account creation both pass the response payload to
 * saveData before mapping it to a DUser. saveData gives the access token to the shared interceptor
 * and stores status, token, the serialized user, id and name in SharedPreferences. Avatar upload
 * only maps the payload, and password reset maps the whole response to a success value.
 */
package au.com.ralrorix.authentication.datasource.remote

import android.content.SharedPreferences

import au.com.ralrorix.authentication.data.datasource.AuthRemoteDataSource
import au.com.ralrorix.client.apis.AuthApi
import au.com.ralrorix.client.apis.ForgotPasswordApi
import au.com.ralrorix.client.apis.ProfileApi
import au.com.ralrorix.core.model.DUser
import au.com.ralrorix.core.model.mapToDataSource
import au.com.ralrorix.core.model.mapToDomain
import au.com.ralrorix.client.models.User
import au.com.ralrorix.models.Success
import au.com.ralrorix.network.SupportInterceptor
import au.com.ralrorix.presentation.extensions.setToken
import au.com.ralrorix.presentation.extensions.setUserFullName
import au.com.ralrorix.presentation.extensions.setUserID
import au.com.ralrorix.presentation.extensions.setValue
import au.com.ralrorix.presentation.extensions.toJsonString

import io.reactivex.Single

import okhttp3.MultipartBody

class AuthRemoteDataSourceImpl(
    private val authApi: AuthApi,
    private val forgotPasswordApi: ForgotPasswordApi,
    private val profileApi: ProfileApi,
    private val mSharedPreferences: SharedPreferences,
    private val mSupportInterceptor: SupportInterceptor
) : AuthRemoteDataSource {

    /**
     * Each argument is force-unwrapped while the call is being built, so a null value throws
     * NullPointerException right away instead of producing an error on the Single.
     */
    override fun login(
        email: String?,
        password: String?,
        deviceId: String?,
        deviceType: String?,
        devicePushToken: String?
    ): Single<DUser?> =
        authApi.loginPost(
            deviceId!!, deviceType!!,
            email!!, password!!,
            devicePushToken!!
        ).map {
            // saveData runs inside map before the mapping step, so an exception it throws reaches
            // subscribers as the Single's error.
            saveData(it.payload)
            it.payload?.mapToDomain()
        }

    override fun resetPassword(email: String) =
        forgotPasswordApi.passwordEmailPost(email).map {
            it.mapToDataSource()
        }

    override fun createAccount(dUser: DUser) =
        authApi.registerPost(
            dUser.deviceId!!, dUser.deviceType!!,
            dUser.fullName!!, dUser.phone, dUser.email!!,
            dUser.password!!, dUser.password!!,
            dUser.devicePushToken!!
        ).map {
            saveData(it.payload)
            it.payload?.mapToDomain()
        }

    override fun updateAvatar(image: MultipartBody.Part): Single<DUser?> =
        profileApi.avatarPost(image).map {
            it.payload?.mapToDomain()
        }

    // Stores the session token and the signed-in user's details
    private fun saveData(mUser: User?) {
        mSupportInterceptor.setAccessToken(mUser?.accessToken)
        mSharedPreferences.setValue("pref_status", mUser?.status)
        mSharedPreferences.setToken(mUser?.accessToken)
        mSharedPreferences.setValue("user_data", mUser?.toJsonString())
        // id and fullName are force-unwrapped only after status, token and user_data are written,
        // so a missing value throws with those entries already saved.
        mSharedPreferences.setUserID(mUser?.id!!)
        mSharedPreferences.setUserFullName(mUser?.fullName!!)
    }
}
