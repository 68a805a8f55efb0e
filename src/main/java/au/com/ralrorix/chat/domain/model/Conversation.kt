/*
 * Pairs a chat user with one chat message as a mutable value holder.
 */
package au.com.ralrorix.chat.domain.model

data class Conversation(var user: CUser, var chatMessage: ChatMessage)
