/*
 * Declares the profile calls: fetching and updating the current user as a DUser, and uploading a
 * profile picture as one multipart part.
 */
package au.com.ralrorix.app.data.datasource

import au.com.ralrorix.core.model.DUser

import io.reactivex.Single

import okhttp3.MultipartBody

interface ProfileDataSource {

    fun getProfile(): Single<DUser>

    fun updateProfile(dUser: DUser): Single<DUser>

    fun updateProfilePic(image: MultipartBody.Part) : Single<DUser>

}
