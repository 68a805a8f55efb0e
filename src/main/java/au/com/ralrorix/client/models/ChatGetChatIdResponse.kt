/*
 * Wraps a single Chat in payload, beside a result flag and a message, each left null when the JSON
 * omits it.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class ChatGetChatIdResponse(
    @Json(name = "message")
    var message: String? = null,
    @Json(name = "result")
    var result: Boolean? = null,
    @Json(name = "payload")
    var payload: Chat? = null
)
