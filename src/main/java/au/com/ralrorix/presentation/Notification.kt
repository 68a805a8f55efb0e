/*
 * Names the string keys for a notification's target, sender, icon and entity, plus two target
 * values, user and chat.
 */
package au.com.ralrorix.presentation

object Notification {

    const val KEY_NAVIGATE_TO = "navigate_to"
    const val KEY_SENDER_ID = "sender_id"
    const val KEY_SENDER_NAME = "sender_name"
    const val KEY_ICON = "icon"
    const val KEY_ENTITY_ID = "entity_id"

    const val TO_USER = "user"
    const val TO_CHAT = "chat"
}
