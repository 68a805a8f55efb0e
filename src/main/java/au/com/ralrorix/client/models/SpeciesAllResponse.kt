/*
 * Holds a JSON reply: message, result flag, species list and paginator, each left null when its
 * key is absent.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class SpeciesAllResponse(
    @Json(name = "message")
    var message: String? = null,
    @Json(name = "result")
    var result: Boolean? = null,
    @Json(name = "payload")
    var payload: MutableList<PetSpecie>? = null,
    @Json(name = "paginator")
    var paginator: Paginator? = null,
)
