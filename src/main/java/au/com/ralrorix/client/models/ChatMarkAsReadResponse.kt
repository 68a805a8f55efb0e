/*
 * Maps message, result and a single Chat payload in the same shape as the other single-chat
 * responses, all nullable with null defaults.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class ChatMarkAsReadResponse(
    @Json(name = "message")
    var message: String? = null,
    @Json(name = "result")
    var result: Boolean? = null,
    @Json(name = "payload")
    var payload: Chat? = null
)
