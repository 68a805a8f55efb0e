/*
 * Moshi-mapped reply holding a PetPost list with Paginator, message and result flag.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

/**
 * Same shape as the other paged PetPost replies; every field is nullable, defaulting to null.
 */
data class PetPostsAllPostByUserResponse(
    @Json (name = "message") var message: String? = null,
    @Json (name = "result") var result: Boolean? = null,
    @Json (name = "payload") var payload: List<PetPost>? = null,
    @Json (name = "paginator") var paginator: Paginator? = null
)
