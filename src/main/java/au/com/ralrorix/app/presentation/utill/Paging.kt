package au.com.ralrorix.app.presentation.utill

/** The app screens' name for the shared page size. */
typealias Paging = au.com.ralrorix.presentation.utill.Paging
