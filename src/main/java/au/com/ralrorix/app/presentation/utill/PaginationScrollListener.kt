package au.com.ralrorix.app.presentation.utill

/** The app screens' name for the shared list pager. */
typealias PaginationScrollListener = au.com.ralrorix.presentation.utill.PaginationScrollListener
