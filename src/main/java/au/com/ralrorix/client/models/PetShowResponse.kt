/*
 * Holds a decoded reply whose message, result flag and Pet payload each stay null when their JSON
 * key is absent.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetShowResponse(
        @Json(name = "message") var message: String? = null,
        @Json(name = "result") var result: Boolean? = null,
        @Json(name = "payload") var payload: Pet? = null
)
