package au.com.ralrorix.client.models

import com.squareup.moshi.Json

/**
 * payload: The uploaded image.
 */
data class ImageStoreResponse(
        @Json(name = "message") var message: String? = null,
        @Json(name = "result") var result: Boolean? = null,
        @Json(name = "payload") var payload: Image? = null
)
