package au.com.ralrorix.client.models

import com.squareup.moshi.Json

/**
 * A stored report; type tells what reported_id is (1 a user, 2 a pet, 3 a post).
 */
data class Report(
        @Json(name = "id") var id: Int? = null,
        @Json(name = "type") var type: Int? = null,
        @Json(name = "reported_id") var reportedId: Int? = null,
        @Json(name = "user_id") var userId: Int? = null,
        @Json(name = "name") var name: String? = null,
        @Json(name = "email") var email: String? = null,
        @Json(name = "message") var message: String? = null,
        @Json(name = "created_at") var createdAt: String? = null,
        @Json(name = "updated_at") var updatedAt: String? = null
)
