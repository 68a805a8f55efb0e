package au.com.ralrorix.client.models

import com.squareup.moshi.Json

/**
 * payload: The stored contact-us message.
 */
data class ContactusStoreResponse(
        @Json(name = "message") var message: String? = null,
        @Json(name = "result") var result: Boolean? = null,
        @Json(name = "payload") var payload: ContactusRequest? = null
)
