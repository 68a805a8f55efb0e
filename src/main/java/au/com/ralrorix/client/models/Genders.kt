package au.com.ralrorix.client.models

import com.squareup.moshi.Json

/**
 * A gender the pets' sex ids refer to.
 */
data class Genders(
        @Json(name = "id") var id: Int? = null,
        @Json(name = "name") var name: String? = null
)
