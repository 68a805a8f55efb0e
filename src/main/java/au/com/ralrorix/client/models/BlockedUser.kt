package au.com.ralrorix.client.models

import com.squareup.moshi.Json

/**
 * One block by user_id of blocked_user_id; blocked_user is the blocked user's profile. The ids are
 * read as strings.
 */
data class BlockedUser(
        @Json(name = "id") var id: String? = null,
        @Json(name = "created_at") var createdAt: String? = null,
        @Json(name = "updated_at") var updatedAt: String? = null,
        @Json(name = "user_id") var userId: String? = null,
        @Json(name = "blocked_user_id") var blockedUserId: String? = null,
        @Json(name = "blocked_user") var blockedUser: User? = null
)
