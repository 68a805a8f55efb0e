/*
 * Row-click hooks the chat adapter calls; each defaults to doing nothing, so implementers override
 * only what they need.
 */
package au.com.ralrorix.chat.presentation.ui.chat

import au.com.ralrorix.chat.domain.model.ChatMessage

interface ChatAdapterCallback {
    fun onClickImage(position: Int) {}
    fun onClickVideo(position: Int) {}
    fun onClickDocument(position: Int) {}
    fun onClickDocument(chatMessage: ChatMessage, type: Int) {}
}
