/*
 * Moshi-mapped reply holding a list of PetPost items alongside a Paginator, message and result
 * flag.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

/**
 * Every field is nullable and defaults to null, so check payload before use.
 */
data class PetPostsAllByPetResponse(
    @Json(name = "message") var message: String? = null,
    @Json(name = "result") var result: Boolean? = null,
    @Json(name = "payload") var payload: List<PetPost>? = null,
    @Json(name = "paginator") var paginator: Paginator? = null
)
