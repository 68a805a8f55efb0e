/*
 * Has the same nullable message, result flag and Pet payload fields as the like-toggle reply.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetToggleResponse(
        @Json(name = "message") var message: String? = null,
        @Json(name = "result") var result: Boolean? = null,
        @Json(name = "payload") var payload: Pet? = null
)
