/*
 * Wraps a paged list result with a message and result flag, but its paginator is the client models
 * type, not the domain Paginator.
 */
package au.com.ralrorix.chat.domain.model

class PaginationResponse<T>(
    var message: String?=null,
    var result: Boolean?=null,
    var payload: List<T>?=null,
    var paginator: au.com.ralrorix.client.models.Paginator?=null
)
