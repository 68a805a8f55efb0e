/*
 * Moshi decodes a JSON reply into this holder of a message, a result flag and a User payload, and
 * any key the JSON lacks leaves its field at null.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class MediaAddImagesResponse(
        @Json(name = "message")
        var message: String? = null,
        @Json(name = "result")
        var result: Boolean? = null,
        @Json(name = "payload")
        var payload: User? = null
)
