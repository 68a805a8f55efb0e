/*
 * Unlike the single-chat responses, payload holds a list of Chat, and a Paginator sits beside the
 * message and result fields; each is null when absent.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class ChatListResponse(
    @Json(name = "message")
    var message: String? = null,
    @Json(name = "result")
    var result: Boolean? = null,
    @Json(name = "payload")
    var payload: List<Chat>? = null,
    @Json(name = "paginator")
    var paginator: Paginator? = null
)
