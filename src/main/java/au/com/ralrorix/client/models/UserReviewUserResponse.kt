/*
 * Moshi decodes a single-review response into this holder, with one UserReview as the payload
 * rather than a list.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class UserReviewUserResponse(
        @field:Json(name = "message")
        var message: String? = null,
        @field:Json(name = "result")
        var result: Boolean? = null,
        @field:Json(name = "payload")
        var payload: UserReview? = null
)
