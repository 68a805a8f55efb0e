/*
 * Maps a JSON response whose payload is a list of Review items, plus a Paginator read from the
 * paginator key. Every field defaults to null.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetGetReviewsResponse(
    @Json(name = "message") var message: String? = null,
    @Json(name = "result") var result: Boolean? = null,
    @Json(name = "payload") var payload: List<Review>? = null,
    @Json(name = "paginator") var paginator: Paginator? = null
)
