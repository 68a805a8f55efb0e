/*
 * Carries a reply's message, nullable boolean result and PetPost payload; keys missing from the
 * JSON stay null.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetPostsStoreResponse (
    @Json(name = "message")
    var message: kotlin.String? = null,
    @Json(name = "result")
    var result: kotlin.Boolean? = null,
    @Json(name = "payload")
    var payload: PetPost? = null
) {

}
