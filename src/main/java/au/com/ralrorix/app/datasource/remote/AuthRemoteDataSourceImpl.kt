/*
 * Forwards password change and logout to the authentication API and turns each response into
 * Success with mapToDataSource. A successful logout also clears the stored shared preferences.
 */
package au.com.ralrorix.app.datasource.remote

import android.content.SharedPreferences

import au.com.ralrorix.app.data.datasource.AuthDataSource
import au.com.ralrorix.client.apis.AuthApi
import au.com.ralrorix.core.model.mapToDataSource
import au.com.ralrorix.models.Success
import au.com.ralrorix.presentation.extensions.cleaAll

import io.reactivex.Single

class AuthRemoteDataSourceImpl(
    private val authApi: AuthApi,
    private val sharedPreferences: SharedPreferences
) : AuthDataSource {
    override fun changePassword(
        oldPassword: String,
        newPassword: String
    ): Single<Success> {
        return authApi.passwordEditPost(
            newPassword,
            oldPassword,
            newPassword
        ).map { it.mapToDataSource() }
    }

    override fun logoutUser(): Single<Success> =
        authApi.logoutGet().map {
            // This runs inside map, so the preferences are wiped only after the logout call
            // succeeds. An error leaves them in place.
            sharedPreferences.cleaAll()
            it.mapToDataSource()
        }
}
