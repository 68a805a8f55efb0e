/*
 * Has the same nullable message, result and single-Pet payload as PetSearhMyPetResponse, bound by
 * identical JSON key names.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetSearhPetResponse(
    @Json(name = "message")
    var message: String? = null,
    @Json(name = "result")
    var result: Boolean? = null,
    @Json(name = "payload")
    var payload: Pet? = null
)
