/*
 * Holds a User list with message, result and Paginator; every field defaults to null, so the class
 * can be built with no arguments.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class UsersSearchFollowersOfUserResponse (
    @Json(name = "message")
    var message: String? = null,

    @Json(name = "result")
    var result: Boolean? = null,

    @Json(name = "payload")
    var payload: List<User>? = null,

    @Json(name = "paginator")
    var paginator: Paginator? = null
)
