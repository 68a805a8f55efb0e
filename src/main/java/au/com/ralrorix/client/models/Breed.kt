package au.com.ralrorix.client.models

import com.squareup.moshi.Json

/**
 * A breed of a species.
 */
data class Breed(
        @Json(name = "id") var id: Int? = null,
        @Json(name = "specie_id") var specieId: Int? = null,
        @Json(name = "name") var name: String? = null,
        @Json(name = "description") var description: String? = null
)
