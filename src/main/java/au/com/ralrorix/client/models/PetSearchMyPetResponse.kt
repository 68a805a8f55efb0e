/*
 * Maps a paged JSON reply: a message, a result flag, a list of Pet as payload and a Paginator
 * object, each nullable.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetSearchMyPetResponse(
    @Json(name = "message")
    var message: String? = null,
    @Json(name = "result")
    var result: Boolean? = null,
    @Json(name = "payload")
    var payload: List<Pet>? = null,
    @Json(name = "paginator")
    var paginator: Paginator? = null
)
