/*
 * Holds a pet owner's profile decoded by Moshi, mapping each snake_case JSON key such as
 * followers_count onto a nullable property.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

/**
 * Every property defaults to null, so keys missing from the JSON leave their fields null.
 */
data class PetOwnerProfile(

    @Json(name = "id")
    var id: Int? = null,
    @Json(name = "address")
    var address: String? = null,
    @Json(name = "status")
    var status: Int? = null,
    @Json(name = "followings_users_count")
    var followingsUsersCount: Int? = null,
    @Json(name = "followings_pets_count")
    var followingsPetsCount: Int? = null,
    @Json(name = "followers_count")
    var followersCount: Int? = null,
    @Json(name = "species")
    var species: PetSpecie? = null,
    @Json(name = "pets")
    var pets: Pet? = null
)
