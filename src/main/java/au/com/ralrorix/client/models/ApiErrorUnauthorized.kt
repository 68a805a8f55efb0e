/*
 * Has the same message, result and payload fields as ApiError, but its own type keeps it apart
 * from ApiError and ApiErrorAccessDenied in equality checks.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class ApiErrorUnauthorized(
        @Json(name = "message") var message : String? = null,
        @Json(name = "result") var result : Boolean? = null,
        @Json(name = "payload") var payload : Map<String, Any>? = null
)
