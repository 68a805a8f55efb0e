/*
 * Holds one animal read from JSON, where the is_visible key fills isVisible and every field may be
 * null.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class Animal(
        @Json(name = "name") var name : String? = null,
        @Json(name = "icon") var icon : String? = null,
        @Json(name = "is_visible") var isVisible : Boolean? = null
)
