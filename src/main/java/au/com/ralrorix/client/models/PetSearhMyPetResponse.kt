/*
 * Maps a JSON reply carrying a message, a result flag and one Pet as payload, all nullable.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetSearhMyPetResponse(
    @Json(name = "message")
    var message: String? = null,
    @Json(name = "result")
    var result: Boolean? = null,
    @Json(name = "payload")
    var payload: Pet? = null
)
