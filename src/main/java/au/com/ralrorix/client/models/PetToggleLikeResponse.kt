/*
 * Decodes the message, result and payload keys into nullable properties, with the payload read as
 * a Pet.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetToggleLikeResponse(
        @Json(name = "message") var message: String? = null,
        @Json(name = "result") var result: Boolean? = null,
        @Json(name = "payload") var payload: Pet? = null
)
