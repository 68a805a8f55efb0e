/*
 * Maps one record of a pet post that a user shared, keeping shared_with as raw text.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

/**
 * Any JSON key that is absent leaves its field null.
 */
data class Share(
    @Json(name = "id") var id: Int? = null,
    @Json(name = "pet_post_id") var petPostId: Int? = null,
    @Json(name = "user_id") var userId: Int? = null,
    @Json(name = "shared_with") var sharedWith: String? = null,
    @Json(name = "created_at") var createdAt: String? = null,
    @Json(name = "updated_at") var updatedAt: String? = null
)
