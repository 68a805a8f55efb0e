/*
 * Holds a JSON response mapped by Moshi: a message, a result flag and one Pet payload.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetDeletePetResponse(
    @Json(name = "message") var message: String? = null,
    @Json(name = "result") var result: Boolean? = null,
    @Json(name = "payload") var payload: Pet? = null,
)
