/*
 * Response envelope with message text, a result flag and a FilterLists payload, each null if
 * absent.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class FiltersResponse(
    @Json(name = "message") var message: String? = null,
    @Json(name = "result") var result: Boolean? = null,
    @Json(name = "payload") var payload: FilterLists? = null
)
