/*
 * Sends profile edits and avatar uploads through ProfileApi and maps each response payload to a
 * DUser. After a successful update, it stores that user as JSON under "user_data" in
 * SharedPreferences. Profile reads only map the response and return it.
 */
package au.com.ralrorix.app.datasource.remote

import android.content.SharedPreferences

import au.com.ralrorix.app.data.datasource.ProfileDataSource
import au.com.ralrorix.client.apis.ProfileApi
import au.com.ralrorix.core.model.DUser
import au.com.ralrorix.core.model.mapToDomain
import au.com.ralrorix.presentation.extensions.setValue
import au.com.ralrorix.presentation.extensions.toJsonString

import io.reactivex.Single

import okhttp3.MultipartBody

class ProfileRemoteDataSourceImpl(
        private val profileApi: ProfileApi,
        private val sharedPreferences: SharedPreferences
) : ProfileDataSource {

    /**
     * aboutMe and address must be non-null because the !! checks run while the call is built, so a
     * null throws at once, before any Single is returned.
     */
    override fun updateProfile(dUser: DUser): Single<DUser> {
        // City, country, postcode, coordinates and radius are sent as fixed values
        return profileApi.profilePut(
                dUser.fullName,
                dUser.phone,
                dUser.aboutMe!!,
                dUser.address!!, "Melbourne",
                "AUS", "202020",
                "37.8136", "144.9631", "100"
        ).map { it.payload!!.mapToDomain() }
                .doOnSuccess { sharedPreferences.setValue("user_data", it.toJsonString()) }
    }

    /**
     * The cached user is overwritten only on success, so a failed upload leaves the stored JSON as
     * it was.
     */
    override fun updateProfilePic(image: MultipartBody.Part): Single<DUser> {
        return profileApi.avatarPost(image).map { it.payload!!.mapToDomain() }
                .doOnSuccess { sharedPreferences.setValue("user_data", it.toJsonString()) }
    }

    /**
     * Unlike the two update methods, this read does not refresh the "user_data" entry.
     */
    override fun getProfile(): Single<DUser> {
        return profileApi.profileGet().map { it.payload?.mapToDomain() }
    }
}
