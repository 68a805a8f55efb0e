/*
 * Moshi decodes a paged list response into this holder, matching each JSON key to its field.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

/**
 * Absent keys stay null.
 */
data class UserGetUserProfilesToFollowResponse(
        @field:Json(name = "message")
        var message: String? = null,
        @field:Json(name = "result")
        var result: Boolean? = null,
        @field:Json(name = "payload")
        var payload: List<UserReview>? = null,
        @field:Json(name = "paginator")
        var paginator: Paginator? = null
)
