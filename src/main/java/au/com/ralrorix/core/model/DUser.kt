/*
 * Holds a user's profile, follow counts and access token as the domain model. It is Parcelable so
 * it can travel in Android bundles, and its Gson names follow snake_case keys.
 */
package au.com.ralrorix.core.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DUser(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("uuid")
    val uuid: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("about_me")
    val aboutMe: String?,
    @SerializedName("avatar_url")
    val avatarUrl: String?,
    @SerializedName("status")
    val status: Int?,
    @SerializedName("full_name")
    val fullName: String?,
    @SerializedName("followings_count")
    val followingsCount: Int?,
    @SerializedName("followers_count")
    val followersCount: Int?,
    @SerializedName("followings_users_count")
    val followingUsersCount: Int? = null,
    @SerializedName("followings_pets_count")
    val followingsPetsCount: Int? = null,
    @SerializedName("am_i_a_follower")
    var amIFollower: Boolean? = null,
    @SerializedName("address")
    val address: String?,
    @SerializedName("access_token")
    val accessToken: String?
) : Parcelable {
    /**
     * These four fields are declared in the body, so they are left out of the generated equals,
     * hashCode, toString and copy. Parcelize writes only constructor properties, so these values
     * are lost when the object is parcelled. The converters copy them by hand.
     */
    var deviceId: String? = null
    var devicePushToken: String? = null
    var deviceType: String? = null
    var password: String? = null
}
