/*
 * Names two HTTP status codes, 401 and 500, for comparing responses.
 */
package au.com.ralrorix.presentation

object ApiResponseCodes {

    const val UNAUTHORIZED = 401
    const val SERVER_ERROR = 500
}
