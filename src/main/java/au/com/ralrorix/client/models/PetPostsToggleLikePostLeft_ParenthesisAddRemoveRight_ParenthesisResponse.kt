/*
 * Has the same three nullable fields as its neighbours, read by Moshi from the keys message,
 * result and payload; missing keys leave null.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetPostsToggleLikePostLeft_ParenthesisAddRemoveRight_ParenthesisResponse (
    @Json(name = "message")
    var message: kotlin.String? = null,
    @Json(name = "result")
    var result: kotlin.Boolean? = null,
    @Json(name = "payload")
    var payload: PetPost? = null
) {

}
