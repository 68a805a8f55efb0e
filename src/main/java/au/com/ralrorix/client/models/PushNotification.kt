package au.com.ralrorix.client.models

import com.squareup.moshi.Json

/**
 * data is a JSON object encoded as a string; a null or empty read_at means unread.
 */
data class PushNotification(
        @Json(name = "id") var id: Int? = null,
        @Json(name = "uuid") var uuid: String? = null,
        @Json(name = "title") var title: String? = null,
        @Json(name = "message") var message: String? = null,
        @Json(name = "badge_count") var badgeCount: Int? = null,
        @Json(name = "data") var data: String? = null,
        @Json(name = "read_at") var readAt: String? = null,
        @Json(name = "sent_time_label") var sentTimeLabel: String? = null,
        @Json(name = "navigate_to") var navigateTo: String? = null,
        @Json(name = "entity_id") var entityId: Int? = null,
        @Json(name = "created_at") var createdAt: String? = null
)
