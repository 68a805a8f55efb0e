/*
 * Moshi decodes one page of reviews into this holder, with the reviews in payload next to
 * paginator.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class UserReviewsOfUserResponse(
    @field:Json(name = "message")
    var message: String? = null,
    @field:Json(name = "result")
    var result: Boolean? = null,
    @field:Json(name = "payload")
    var payload: List<UserReview>? = null,
    @field:Json(name = "paginator")
    var paginator: Paginator? = null
)
