/*
 * Maps the snake_case JSON keys of one like to camelCase properties, with the ids as nullable Ints
 * and the timestamps kept as raw strings.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PostLike (
    @Json(name="id")
    var id : Int? = null,
    @Json(name="pet_post_id")
    var petPostId : Int? = null,
    @Json(name="user_id")
    var userId : Int? = null,
    @Json(name="created_at")
    var createdAt : String? = null,
    @Json(name="updated_at")
    var updatedAt : String? = null
)
