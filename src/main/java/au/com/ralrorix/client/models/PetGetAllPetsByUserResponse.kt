/*
 * Maps the JSON keys message, result and payload onto nullable fields, with payload read as one
 * Pet object.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetGetAllPetsByUserResponse(
    @Json(name = "message") var message: String? = null,
    @Json(name = "result") var result: Boolean? = null,
    @Json(name = "payload") var payload: Pet? = null,
)
