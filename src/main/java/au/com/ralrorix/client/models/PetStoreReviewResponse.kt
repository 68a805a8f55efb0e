/*
 * Carries a Review payload rather than a Pet, alongside the nullable message text and result flag.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetStoreReviewResponse(
        @Json(name = "message") var message: String? = null,
        @Json(name = "result") var result: Boolean? = null,
        @Json(name = "payload") var payload: Review? = null
)
