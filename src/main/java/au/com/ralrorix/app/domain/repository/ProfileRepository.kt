/*
 * Contract for profile access; getUser returns a DUser that may be null, without a Single, while
 * fetching and updating run as RxJava Singles.
 */
package au.com.ralrorix.app.domain.repository

import au.com.ralrorix.core.model.DUser
import io.reactivex.Single
import okhttp3.MultipartBody

interface ProfileRepository {

    fun updateProfilePic(image: MultipartBody.Part): Single<DUser>

    fun getUser(): DUser?

    fun getProfile(): Single<DUser>

    fun updateProfile(dUser: DUser): Single<DUser>

}
