/*
 * Pairs a post type's numeric id with its name, and both may be null.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PostTypes(
    @Json(name="id")
    var id : Int? = null,
    @Json(name="name")
    var name : String? = null
)
