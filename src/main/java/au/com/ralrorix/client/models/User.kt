/*
 * Models a user record read from or written to JSON, where Moshi's @Json annotations map each
 * property to its snake_case key. Every property is a nullable var defaulting to null, so a
 * payload that omits any key still builds an object. Implementing Serializable lets instances go
 * through Java serialization.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Longitude, latitude, radius and isFollowed are kept as Strings, so callers must parse them;
 * amIAFollower is a Boolean. As a data class, equals and hashCode compare every property here,
 * accessToken included.
 */
data class User(
        @Json(name = "id") var id: Int? = null,
        @Json(name = "uuid") var uuid: String? = null,
        @Json(name = "full_name") var fullName: String? = null,
        @Json(name = "email") var email: String? = null,
        @Json(name = "avatar_url") var avatarUrl: String? = null,
        @Json(name = "phone") var phone: String? = null,
        @Json(name = "about_me") var aboutMe: String? = null,
        @Json(name = "status") var status: Int? = null,
        @Json(name = "longitude") var longitude: String? = null,
        @Json(name = "latitude") var latitude: String? = null,
        @Json(name = "address") var address: String? = null,
        @Json(name = "radius") var radius: String? = null,
        @Json(name = "is_followed") var isFollowed: String? = null,
        @Json(name = "access_token") var accessToken: String? = null,
        @Json(name = "followings_count") var followingsCount: Int? = null,
        @Json(name = "followers_count") var followersCount: Int? = null,
        @Json(name = "species") var species: PetSpecie? = null,
        @Json(name = "followings_users_count") var followingsUsersCount: Int? = null,
        @Json(name = "followings_pets_count") var followingsPetsCount: Int? = null,
        @Json(name = "am_i_a_follower") var amIAFollower: Boolean? = null,
        @Json(name = "blocked_user") var blockedUser: Int? = null,
        @Json(name = "blocked_time") var blockedTime: String? = null,
        @Json(name = "blocked_by") var blockedBy: Int? = null,
        @Json(name = "blocked_reason") var blockedReason: String? = null) : Serializable
