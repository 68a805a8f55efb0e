/*
 * Moshi maps the JSON keys message, result, payload and paginator here; the payload holds
 * BlockedUser entries, not User.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class UsersBlockedUsersResponse (
    @Json(name = "message")
    var message: String? = null,

    @Json(name = "result")
    var result: Boolean? = null,

    @Json(name = "payload")
    var payload: List<BlockedUser>? = null,

    @Json(name = "paginator")
    var paginator: Paginator? = null
)
