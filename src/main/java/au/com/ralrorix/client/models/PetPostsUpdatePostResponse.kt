/*
 * Holds a reply whose nullable fields default to null, so a body lacking message, result or
 * payload still decodes.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetPostsUpdatePostResponse (
    @Json(name = "message")
    var message: kotlin.String? = null,
    @Json(name = "result")
    var result: kotlin.Boolean? = null,
    @Json(name = "payload")
    var payload: PetPost? = null
) {

}
