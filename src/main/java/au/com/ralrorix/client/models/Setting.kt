/*
 * Maps one stored key/value setting to and from JSON through Moshi.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

/**
 * The timestamps stay as unparsed strings.
 */
data class Setting(
    @Json(name = "id") var id: Int? = null,
    @Json(name = "key") var key: String? = null,
    @Json(name = "value") var value: String? = null,
    @Json(name = "created_at") var createdAt: String? = null,
    @Json(name = "updated_at") var updatedAt: String? = null
)
