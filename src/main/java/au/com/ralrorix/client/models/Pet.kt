package au.com.ralrorix.client.models

import com.squareup.moshi.Json

/**
 * A pet as the server sends it. sex is a gender id from the local gender list (1 or 2); specie and
 * user are nested objects, and am_i_a_follower tells whether the caller follows the pet.
 */
data class Pet(
        @Json(name = "id") var id: Int? = null,
        @Json(name = "user_id") var userId: Int? = null,
        @Json(name = "name") var name: String? = null,
        @Json(name = "avatar_url") var avatarUrl: String? = null,
        @Json(name = "specie_id") var specieId: Int? = null,
        @Json(name = "sex") var sex: Int? = null,
        @Json(name = "age") var age: Int? = null,
        @Json(name = "breed") var breed: String? = null,
        @Json(name = "color") var color: String? = null,
        @Json(name = "favourite_foods") var favouriteFoods: String? = null,
        @Json(name = "personality") var personality: String? = null,
        @Json(name = "additional_information") var additionalInformation: String? = null,
        @Json(name = "review") var review: Any? = null,
        @Json(name = "followers") var followers: Int? = null,
        @Json(name = "like") var like: Int? = null,
        @Json(name = "am_i_a_follower") var amIAFollower: Boolean? = null,
        @Json(name = "am_i_liked") var amILiked: Boolean? = null,
        @Json(name = "specie") var specie: PetSpecie? = null,
        @Json(name = "user") var user: User? = null
)
