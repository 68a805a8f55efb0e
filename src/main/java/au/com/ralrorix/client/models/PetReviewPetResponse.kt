/*
 * Maps a JSON reply's "message", "result" flag and single Review "payload"; any absent key leaves
 * its property null.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetReviewPetResponse(
    @Json(name = "message")
    var message: String? = null,
    @Json(name = "result")
    var result: Boolean? = null,
    @Json(name = "payload")
    var payload: Review? = null
)
