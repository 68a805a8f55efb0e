/*
 * Describes a pet species read from JSON, where @Json maps the snake_case icon keys onto camelCase
 * properties.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Every property defaults to null, and Serializable lets instances pass through Java object
 * serialization.
 */
data class PetSpecie (
        @Json(name = "id") var id: Int? = null,
        @Json(name = "name") var name: String? = null,
        @Json(name = "description") var description: String? = null,
        @Json(name = "active_icon") var activeIcon: String? = null,
        @Json(name = "inactive_icon") var inactiveIcon: String? = null
) : Serializable
