/*
 * Holds one review as Moshi decodes it, mapping the snake_case JSON keys onto camelCase fields.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json
import java.math.BigDecimal

/**
 * The rating is a BigDecimal, so a decimal value keeps its exact digits instead of being rounded.
 */
data class UserReview(
        @field:Json(name = "id")
        var id: Int? = null,
        @field:Json(name = "reviewee_id")
        var revieweeId: Int? = null,
        @field:Json(name = "user_id")
        var userId: Int? = null,
        @field:Json(name = "rating")
        var rating: BigDecimal? = null,
        @field:Json(name = "comments")
        var comments: String? = null
)
