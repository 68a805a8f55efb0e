/*
 * Has the same message, result and single-Chat payload shape as the get-chat-id response, and all
 * fields default to null.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class ChatInitiateResponse(
    @Json(name = "message")
    var message: String? = null,
    @Json(name = "result")
    var result: Boolean? = null,
    @Json(name = "payload")
    var payload: Chat? = null
)
