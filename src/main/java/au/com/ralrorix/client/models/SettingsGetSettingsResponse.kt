/*
 * Wraps an API reply whose payload is a page of Setting records, with a Paginator that describes
 * the paging.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class SettingsGetSettingsResponse(
    @Json(name = "message") var message: String? = null,
    @Json(name = "result") var result: Boolean? = null,
    @Json(name = "payload") var payload: List<Setting>? = null,
    @Json(name = "paginator") var paginator: Paginator? = null
)
