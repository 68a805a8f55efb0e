package au.com.ralrorix.client.models

import com.squareup.moshi.Json

/**
 * payload: The stored report.
 */
data class ReportStoreResponse(
        @Json(name = "message") var message: String? = null,
        @Json(name = "result") var result: Boolean? = null,
        @Json(name = "payload") var payload: Report? = null
)
