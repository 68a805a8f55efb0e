/*
 * Holds one intent action string for viewing notifications.
 */
package au.com.ralrorix.presentation

object IntentActionConstants {
    const val ACTION_VIEW_NOTIFICATIONS = "ACTION_VIEW_NOTIFICATIONS"
}
