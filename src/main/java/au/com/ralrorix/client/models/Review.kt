/*
 * Maps one review between JSON and Kotlin through Moshi's snake_case key names.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json
import java.math.BigDecimal

/**
 * The rating is a BigDecimal, so decimal ratings stay exact.
 */
data class Review(
    @Json(name = "id") var id: Int? = null,
    @Json(name = "pet_id") var petId: Int? = null,
    @Json(name = "user_id") var userId: Int? = null,
    @Json(name = "rating") var rating: BigDecimal? = null,
    @Json(name = "comments") var comments: String? = null
)
