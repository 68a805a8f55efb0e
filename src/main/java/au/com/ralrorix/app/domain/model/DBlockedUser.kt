/*
 * Holds a block relation: the blocking user's id, the blocked user's id, and optionally the
 * blocked DUser itself.
 */
package au.com.ralrorix.app.domain.model

import au.com.ralrorix.core.model.DUser

data class DBlockedUser(
    var id: String? = null,
    var createdAt: String? = null,
    var updatedAt: String? = null,
    var userId: String? = null,
    var blockedUserId: String? = null,
    var blockedUser: DUser? = null
)
