/*
 * Wraps one nullable url string read from the JSON url key.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class AppUrl(
        @Json(name = "url") var url : String? = null
)
