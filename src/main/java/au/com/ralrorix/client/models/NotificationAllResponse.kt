/*
 * Wraps a page of PushNotification items together with a Paginator, next to the usual message and
 * result. The list is a MutableList, so items can be added after decoding, and every field is null
 * when its key is missing.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class NotificationAllResponse(
        @Json(name = "message")
        var message: String? = null,
        @Json(name = "result")
        var result: Boolean? = null,
        @Json(name = "payload")
        var payload: MutableList<PushNotification>? = null,
        @Json(name = "paginator")
        var paginator: Paginator? = null
)
