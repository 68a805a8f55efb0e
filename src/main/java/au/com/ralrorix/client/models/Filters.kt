/*
 * One filter option: a numeric id paired with a name, both nullable.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class Filters(
    @Json(name = "id") var id: Int? = null,
    @Json(name = "name") var name: String? = null
)
