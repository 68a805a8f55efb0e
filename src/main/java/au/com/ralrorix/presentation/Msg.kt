/*
 * Holds the fixed English text for dialog titles, input validation alerts and common messages,
 * grouped by the comments inside. All values are compile-time constants, so they are not localised
 * through resources.
 */
package au.com.ralrorix.presentation

object Msg {

    //ALERT
    const val ALERT_TITLE = "Alert"
    /**
     * This and the following constants are short titles or button labels, separate from the
     * full-sentence messages below.
     */
    const val CONFIRMATION_TITLE = "Confirmation"
    const val ERROR_TITLE = "Error"
    const val SUCCESS_TITLE = "Success"
    const val OK_TITLE = "OK"
    const val LINK_SEND_TITLE = "Link Sent"

    //ALERT MESSAGE
    const val INVALID_EMAIL = "Please enter valid email."
    /**
     * This is only the wording of the message. The number 6 in it is not a numeric constant here.
     */
    const val MIN_REQUIREMENT_PASSWORD = "Password must be at least 6 characters."
    const val REQUIRED_PASSWORD = "Please provide password."
    const val NOT_MATCH = "Passwords do not match. Please try again."
    const val REQUIRED_PICTURE = "Please select a profile picture to upload."

    //COMMON MESSAGE
    const val CONFIRMATION_GPS_ON = "GPS is not enabled. Do you want to go to settings menu?"
    const val CONFIRMATION_LOGOUT = "Are you sure you want to logout?"
    const val SESSION_EXPIRED = "Your session has expired. Please sign in again"
    /**
     * The wording has no space after the full stop in "available.Let's".
     */
    const val INTERNET_ISSUE =
        "Seems your network connection is not available.Let's try it again later."
    const val ERROR_COMMON = "Oops, something went wrong. Let's try it again later."

}
