/*
 * Holds one decoded search response; Moshi's @Json binds each JSON key to the field of the same
 * name.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

/**
 * Every field is a nullable var that defaults to null.
 */
data class UsersSearchFollowersResponse(

        @Json(name = "message")
        var message: String? = null,

        @Json(name = "result")
        var result: Boolean? = null,

        @Json(name = "payload")
        var payload: List<User>? = null,

        @Json(name = "paginator")
        var paginator: Paginator? = null
)
