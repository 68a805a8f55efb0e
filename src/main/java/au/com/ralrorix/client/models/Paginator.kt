/*
 * Maps the snake_case paging keys, such as current_page and last_page, onto properties, and leaves
 * null any key the JSON omits.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class Paginator(

        @Json(name = "current_page") var currentPage: Int? = null,
        @Json(name = "per_page") var perPage: Int? = null,
        @Json(name = "to") var to: Int? = null,
        @Json(name = "last_page") var lastPage: Int? = null
)
