/*
 * Pairs a post type's id with its name; both may be null.
 */
package au.com.ralrorix.app.domain.model

data class DPostTypes(
    var id: Int? = null,
    var name: String? = null
)
