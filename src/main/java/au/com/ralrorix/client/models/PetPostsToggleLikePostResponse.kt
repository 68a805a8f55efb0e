/*
 * Moshi decodes message, result and a nested PetPost payload into these mutable fields, each null
 * by default.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetPostsToggleLikePostResponse (
    @Json(name = "message")
    var message: kotlin.String? = null,
    @Json(name = "result")
    var result: kotlin.Boolean? = null,
    @Json(name = "payload")
    var payload: PetPost? = null
) {

}
