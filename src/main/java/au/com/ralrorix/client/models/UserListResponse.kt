/*
 * Moshi decodes a paged user list into this holder, and any key missing from the JSON leaves its
 * field null.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class UserListResponse(
    @field:Json(name = "message")
    var message: String? = null,
    @field:Json(name = "result")
    var result: Boolean? = null,
    @field:Json(name = "payload")
    var payload: List<User>? = null,
    @field:Json(name = "paginator")
    var paginator: Paginator? = null
)
