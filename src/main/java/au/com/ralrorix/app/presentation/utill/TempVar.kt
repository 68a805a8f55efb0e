package au.com.ralrorix.app.presentation.utill

/**
 * Values shared by every screen of the feature for the life of the process.
 */
object TempVar {

    /**
     * The page size of the paged lists. Starts at the server's default of 15; each paged response
     * overwrites it with the page size the server sent.
     */
    var per_page: Int = 15
}
