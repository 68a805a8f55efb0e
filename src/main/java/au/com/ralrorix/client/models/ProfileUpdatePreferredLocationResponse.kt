package au.com.ralrorix.client.models

import com.squareup.moshi.Json

/**
 * Profile response class
 */
data class ProfileUpdatePreferredLocationResponse(
        @Json(name = "message")
        var message: String? = null,
        @Json(name = "result")
        var result: Boolean? = null,
        @Json(name = "payload")
        var payload: User? = null
)
