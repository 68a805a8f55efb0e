package au.com.ralrorix.app.presentation.utill

/** The app's screens page their lists with the shared listener. */
typealias PaginationScrollListener = au.com.ralrorix.presentation.utill.PaginationScrollListener
