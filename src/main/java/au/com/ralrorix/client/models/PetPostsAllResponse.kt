/*
 * Moshi-mapped reply holding a list of PetPost items plus a Paginator, message and result flag.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

/**
 * All four fields are nullable and default to null, so callers must check them.
 */
data class PetPostsAllResponse(
    @Json (name = "message") var message: String? = null,
    @Json (name = "result") var result: Boolean? = null,
    @Json (name = "payload") var payload: List<PetPost>? = null,
    @Json (name = "paginator") var paginator: Paginator? = null
)
