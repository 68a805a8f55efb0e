/*
 * Same shape as PetAddAvailabilityResponse: a message, a success flag and an Availability payload,
 * each null when its key is missing.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetAvailabilityResponse(

        @Json(name = "message") var message: String? = null,
        @Json(name = "result") var result: Boolean? = null,
        @Json(name = "payload") var payload: Availability? = null
)
