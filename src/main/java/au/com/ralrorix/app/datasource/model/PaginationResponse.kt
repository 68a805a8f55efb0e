/*
 * Generic page wrapper holding the response message, result flag, item list and client paginator.
 */
package au.com.ralrorix.app.datasource.model

import au.com.ralrorix.client.models.Paginator

class PaginationResponse<T>(
    var message: String? = null,
    var result: Boolean? = null,
    var payload: List<T>? = null,
    var paginator: Paginator? = null
)
