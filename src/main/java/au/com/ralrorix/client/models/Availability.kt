package au.com.ralrorix.client.models

import com.squareup.moshi.Json

/**
 * A pet's availability entry.
 */
data class Availability(
        @Json(name = "id") var id: Int? = null,
        @Json(name = "pet_id") var petId: Int? = null
)
