/*
 * Holds one decoded search response with the same four fields as the followers response; payload
 * is a list of User.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

/**
 * Each field is mutable and defaults to null.
 */
data class UsersSearchFollowingsOfUserResponse(

        @Json(name = "message")
        var message: String? = null,

        @Json(name = "result")
        var result: Boolean? = null,

        @Json(name = "payload")
        var payload: List<User>? = null,

        @Json(name = "paginator")
        var paginator: Paginator? = null
)
