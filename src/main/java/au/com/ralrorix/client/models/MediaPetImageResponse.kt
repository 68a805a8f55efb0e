/*
 * Holds a decoded reply made of a message, a result flag and a single Pet payload, with every
 * field optional and null when absent.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class MediaPetImageResponse(
        @Json(name = "message")
        var message: String? = null,
        @Json(name = "result")
        var result: Boolean? = null,
        @Json(name = "payload")
        var payload: Pet? = null
)
