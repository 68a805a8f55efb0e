/*
 * Carries a User list plus a Paginator, with message and result, each bound by @Json to its
 * matching JSON key.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class UsersGetAllUsersResponse (
    @Json(name = "message")
    var message: String? = null,

    @Json(name = "result")
    var result: Boolean? = null,

    @Json(name = "payload")
    var payload: List<User>? = null,

    @Json(name = "paginator")
    var paginator: Paginator? = null
)
