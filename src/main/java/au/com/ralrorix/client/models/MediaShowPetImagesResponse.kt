/*
 * Shares MediaPetImageResponse's shape of message, result and Pet payload, and Moshi fills each
 * field from the JSON key named in its annotation.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class MediaShowPetImagesResponse(
        @Json(name = "message")
        var message: String? = null,
        @Json(name = "result")
        var result: Boolean? = null,
        @Json(name = "payload")
        var payload: Pet? = null
)
