/*
 * Moshi maps the JSON keys message, result and payload onto these fields; a missing key leaves its
 * field null.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class UserToggleFollowersLeft_ParenthesisAddRemoveRight_ParenthesisResponse (
    @Json(name = "message")
    var message: String? = null,

    @Json(name = "result")
    var result: Boolean? = null,

    @Json(name = "payload")
    var payload: User? = null
)
