package au.com.ralrorix.app.presentation.utill

/** The app screens' name for the shared page size. */
typealias TempVar = au.com.ralrorix.presentation.utill.TempVar
