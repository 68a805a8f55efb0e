/*
 * Result codes 110 to 113, kept apart from the request codes' range.
 */
package au.com.ralrorix.navigation.features

object ResultCode {
    const val LOGIN = 110
    const val RESULT_NAV_MAIN = 111
    const val RESULT_NAV_LOGIN = 112
    const val RESULT_NAV_LOGOUT = 113

}
