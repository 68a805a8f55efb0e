/*
 * Moshi maps the JSON keys message, result and payload here; any key that is absent stays null.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetPostsStorePostResponse (
    @Json(name = "message")
    var message: kotlin.String? = null,
    @Json(name = "result")
    var result: kotlin.Boolean? = null,
    @Json(name = "payload")
    var payload: PetPost? = null
) {

}
