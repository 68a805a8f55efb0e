/*
 * Carries a JSON error body with a message, a result flag and a loosely typed payload map, all of
 * them nullable.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class ApiError(
        @Json(name = "message") var message : String? = null,
        @Json(name = "result") var result : Boolean? = null,
        @Json(name = "payload") var payload : Map<String, Any>? = null
)
