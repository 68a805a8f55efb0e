/*
 * Id and name pair for a gender; both default to null.
 */
package au.com.ralrorix.app.domain.model

data class DGender(
    var id: Int?=null,
    var name: String?=null
)
