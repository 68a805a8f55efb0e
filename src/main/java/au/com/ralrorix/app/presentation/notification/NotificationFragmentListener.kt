/*
 * Declares one callback for when all notifications have been read.
 */
package au.com.ralrorix.app.presentation.notification

interface NotificationFragmentListener {
    fun onAllNotificationRead()
}
