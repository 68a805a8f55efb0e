/*
 * Moshi-mapped reply wrapping a single PetPost, with message and result flag; every field is
 * nullable.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetPostShowResponse (
    @Json (name = "message") var message: String? = null,
    @Json (name = "result") var result: Boolean? = null,
    @Json (name = "payload") var payload: PetPost? = null
)
