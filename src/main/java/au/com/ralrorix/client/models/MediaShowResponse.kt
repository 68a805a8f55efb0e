/*
 * Carries a message, a Boolean result and one Pet payload, and each field may stay null when the
 * reply omits that key.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class MediaShowResponse(
        @Json(name = "message")
        var message: String? = null,
        @Json(name = "result")
        var result: Boolean? = null,
        @Json(name = "payload")
        var payload: Pet? = null
)
