/*
 * Implements AuthRepository by passing each call unchanged to the injected AuthDataSource and
 * returning its Single as is.
 */
package au.com.ralrorix.app.data.repository

import au.com.ralrorix.app.data.datasource.AuthDataSource
import au.com.ralrorix.app.domain.repository.AuthRepository
import au.com.ralrorix.models.Success

import io.reactivex.Single

/**
 * No mapping, scheduling or error handling is added, so data source errors reach callers
 * unchanged.
 */
class AuthRepositoryImpl(private val authDataSource: AuthDataSource): AuthRepository {
    override fun changePassword(oldPassword: String, newPassword: String): Single<Success> {
        return authDataSource.changePassword(oldPassword,newPassword)
    }

    override fun logoutUser(): Single<Success> {
        return authDataSource.logoutUser()
    }
}
