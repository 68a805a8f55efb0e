/*
 * Contract for logout and password change, each an RxJava Single emitting a Success result.
 */
package au.com.ralrorix.app.domain.repository

import au.com.ralrorix.models.Success
import io.reactivex.Single

interface AuthRepository {

    fun logoutUser(): Single<Success>

    fun changePassword(oldPassword: String, newPassword: String): Single<Success>

}
