/*
 * Holds one chat between a creator and a receiver, with message and unread counts and a last
 * message time, as Moshi reads it from JSON; the response classes carry it as their payload.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class Chat(
    @Json(name = "id")
    var id: String? = null,
    @Json(name = "creator_id")
    var creatorId: String? = null,
    @Json(name = "receiver_id")
    var receiverId: String? = null,
    @Json(name = "count")
    var count: Int? = null,
    @Json(name = "unread_count")
    var unreadCount: Int? = null,
    @Json(name = "unread_id")
    var unreadId: String? = null,
    @Json(name = "creator")
    var creator: User? = null,
    @Json(name = "receiver")
    var receiver: User? = null,
    @Json(name = "last_message_time")
    var lastMessageTime: Double? = null
)
