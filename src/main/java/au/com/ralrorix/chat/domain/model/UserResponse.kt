/*
 * Pairs a page of users, which is always set, with optional paging details.
 */
package au.com.ralrorix.chat.domain.model

data class UserResponse (
	var users: List<CUser>,
	var paginator: Paginator? = null
)
