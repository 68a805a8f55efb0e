/*
 * Moshi fills message, result and a single User payload from JSON; keys left out stay null.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class UserToggleFollowersResponse (
    @Json(name = "message")
    var message: String? = null,

    @Json(name = "result")
    var result: Boolean? = null,

    @Json(name = "payload")
    var payload: User? = null
)
