/*
 * Wraps a User payload with the same message and result flag that the other replies carry.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class ProfileMyProfileResponse(
    @Json(name = "message")
    var message: String? = null,
    @Json(name = "result")
    var result: Boolean? = null,
    @Json(name = "payload")
    var payload: User? = null
)
