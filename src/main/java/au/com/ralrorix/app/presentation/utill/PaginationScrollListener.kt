package au.com.ralrorix.app.presentation.utill

/**
 * The app's screens name the shared paging listener from this package.
 */
typealias PaginationScrollListener = au.com.ralrorix.presentation.utill.PaginationScrollListener
