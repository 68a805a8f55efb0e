/*
 * Declares the password-change and logout calls, each returning an RxJava Single of Success.
 */
package au.com.ralrorix.app.data.datasource

import au.com.ralrorix.models.Success

import io.reactivex.Single

interface AuthDataSource {
    fun changePassword(oldPassword: String, newPassword: String): Single<Success>
    fun logoutUser(): Single<Success>
}
