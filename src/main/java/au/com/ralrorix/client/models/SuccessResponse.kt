/*
 * Holds a generic JSON reply; payload is untyped, so Moshi yields maps, lists or primitives.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class SuccessResponse(
    @Json(name = "message")
    var message: String? = null,
    @Json(name = "result")
    var result: Boolean? = null,
    @Json(name = "payload")
    var payload: Any? = null,
)
