/*
 * Has the same shape as PetReviewPetResponse: a nullable message, a result flag and one Review
 * payload.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetReviewsOfPetResponse(
    @Json(name = "message")
    var message: String? = null,
    @Json(name = "result")
    var result: Boolean? = null,
    @Json(name = "payload")
    var payload: Review? = null
)
