/*
 * Bundles three DFilters lists; unlike the other models, each is required and non-null.
 */
package au.com.ralrorix.app.domain.model

data class DFilterList(
    val specieList: List<DFilters>,
    val typesList: List<DFilters>,
    val gendersList: List<DFilters>
)
