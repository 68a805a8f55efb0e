/*
 * Wraps a reply: Moshi binds message, result and a PetPost payload by their @Json names; absent
 * keys remain null.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetPostsUpdatestoreImageResponse (
    @Json(name = "message")
    var message: kotlin.String? = null,
    @Json(name = "result")
    var result: kotlin.Boolean? = null,
    @Json(name = "payload")
    var payload: PetPost? = null
) {

}
