package au.com.ralrorix.client.models

import com.squareup.moshi.Json

/**
 * A stored contact-us message.
 */
data class ContactusRequest(
        @Json(name = "id") var id: String? = null,
        @Json(name = "user_id") var userId: Int? = null,
        @Json(name = "name") var name: String? = null,
        @Json(name = "email") var email: String? = null,
        @Json(name = "message") var message: String? = null,
        @Json(name = "created_at") var createdAt: String? = null,
        @Json(name = "updated_at") var updatedAt: String? = null
)
