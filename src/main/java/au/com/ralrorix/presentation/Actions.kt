/*
 * Holds one fully qualified broadcast action string for a received message.
 */
package au.com.ralrorix.presentation

object Actions {
    const val ACTION_MESSAGE_RECEIVED = "au.com.ralrorix.app.ACTION_MESSAGE_RECEIVED"
}
