/*
 * Matches AuthLoginResponse in shape, with a User payload, yet as a distinct class its instances
 * never equal an AuthLoginResponse.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class AuthRegisterResponse(
        @Json(name = "message") var message : String? = null,
        @Json(name = "result") var result : Boolean? = null,
        @Json(name = "payload") var payload : User? = null
)
