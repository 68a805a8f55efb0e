/*
 * Uses the same message and result envelope as ApiError, but decodes the payload into a User
 * instead of a map.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class AuthLoginResponse(
        @Json(name = "message") var message : String? = null,
        @Json(name = "result") var result : Boolean? = null,
        @Json(name = "payload") var payload : User? = null
)
