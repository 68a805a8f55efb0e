/*
 * Moshi fills message, result and a Pet payload from the reply, and any missing key leaves its
 * property null.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetStoreResponse(
        @Json(name = "message") var message: String? = null,
        @Json(name = "result") var result: Boolean? = null,
        @Json(name = "payload") var payload: Pet? = null
)
