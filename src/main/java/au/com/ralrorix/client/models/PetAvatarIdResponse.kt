/*
 * Decoded reply whose payload is a single Pet, with a message and a success flag; every property
 * defaults to null.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetAvatarIdResponse(

        @Json(name = "message") var message: String? = null,
        @Json(name = "result") var result: Boolean? = null,
        @Json(name = "payload") var payload: Pet? = null
)
