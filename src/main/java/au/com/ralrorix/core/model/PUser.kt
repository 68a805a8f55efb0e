package au.com.ralrorix.core.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The user as the screens hold it. Its constructor takes DUser's values in DUser's order; the log-in
 * and sign-up forms fill [loginId] and [userName], which stand for email and fullName.
 */
@Parcelize
data class PUser(
    val id: Int? = null,
    val uuid: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val aboutMe: String? = null,
    val avatarUrl: String? = null,
    val status: Int? = null,
    val fullName: String? = null,
    val followingsCount: Int? = null,
    val followersCount: Int? = null,
    val followingUsersCount: Int? = null,
    val followingsPetsCount: Int? = null,
    var amIFollower: Boolean? = null,
    val address: String? = null,
    val accessToken: String? = null,
    val userName: String? = null,
    val loginId: String? = null
) : Parcelable {
    var deviceId: String? = null
    var devicePushToken: String? = null
    var deviceType: String? = null
    var password: String? = null
}
