/*
 * Moshi-mapped reply wrapping one FilterLists payload with message and result flag; fields are
 * nullable.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetPostsFiltersResponse (
    @Json (name = "message") var message: String? = null,
    @Json (name = "result") var result: Boolean? = null,
    @Json (name = "payload") var payload: FilterLists? = null,
)
