package au.com.ralrorix.app.data.repository

import android.content.SharedPreferences

import au.com.ralrorix.app.data.datasource.ProfileDataSource
import au.com.ralrorix.app.domain.repository.ProfileRepository
import au.com.ralrorix.core.model.DUser

import com.google.gson.Gson

import io.reactivex.Single

import okhttp3.MultipartBody

/**
 * The server calls go to profileDataSource unchanged; getUser reads the signed-in user that the
 * data source and log-in cache as JSON under "user_data".
 */
class ProfileRepositoryImpl(
    private val profileDataSource: ProfileDataSource,
    private val sharedPreferences: SharedPreferences
) : ProfileRepository {

    override fun updateProfilePic(image: MultipartBody.Part): Single<DUser> {
        return profileDataSource.updateProfilePic(image)
    }

    /**
     * Null when no user is cached.
     */
    override fun getUser(): DUser? {
        return sharedPreferences.getString("user_data", null)?.let {
            Gson().fromJson(it, DUser::class.java)
        }
    }

    override fun getProfile(): Single<DUser> {
        return profileDataSource.getProfile()
    }

    override fun updateProfile(dUser: DUser): Single<DUser> {
        return profileDataSource.updateProfile(dUser)
    }
}
