package au.com.ralrorix.presentation.utill

/**
 * Paging size shared by the list screens; the server's answer may change it.
 */
object TempVar {
    var per_page: Int = 15
}
