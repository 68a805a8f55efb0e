package au.com.ralrorix.presentation.utill

/**
 * The page size the paged list requests send; the list view models store the one each answer gives.
 */
object Paging {
    var perPage: Int = 15
}
