/*
 * Decoded reply holding a mutable list of Pet entries and a Paginator for the returned page,
 * alongside a message and a success flag; absent keys stay null.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetAllByUserResponse(

        @Json(name = "message") var message: String? = null,
        @Json(name = "result") var result: Boolean? = null,
        @Json(name = "payload") var payload: MutableList<Pet>? = null,
        @Json(name = "paginator") var paginator: Paginator? = null
)
