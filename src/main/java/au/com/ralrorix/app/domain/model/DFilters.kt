/*
 * One filter option; hasChecked is nullable, so null differs from false.
 */
package au.com.ralrorix.app.domain.model

data class DFilters(
    var id: Int? = null,
    var name: String? = null,
    var hasChecked:Boolean?=null
)
