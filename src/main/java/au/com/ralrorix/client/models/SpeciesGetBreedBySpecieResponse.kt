/*
 * Holds a JSON reply whose payload is a single breed; absent keys stay null.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class SpeciesGetBreedBySpecieResponse(
    @Json(name = "message")
    var message: String? = null,
    @Json(name = "result")
    var result: Boolean? = null,
    @Json(name = "payload")
    var payload: Breed? = null,
)
