/*
 * Holds three optional lists of Filters, read from the species, types and gender keys.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class FilterLists(
    @Json(name = "species") var species: List<Filters>? = null,
    @Json(name = "types") var types: List<Filters>? = null,
    @Json(name = "gender") var gender: List<Filters>? = null
)
