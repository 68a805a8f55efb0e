/*
 * Holds one decoded search response whose payload is a list of Pet rather than User, alongside a
 * message, result and paginator.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class UsersSearchFollowingsPetsOfUserResponse(

        @Json(name = "message")
        var message: String? = null,

        @Json(name = "result")
        var result: Boolean? = null,

        @Json(name = "payload")
        var payload: List<Pet>? = null,

        @Json(name = "paginator")
        var paginator: Paginator? = null
)
