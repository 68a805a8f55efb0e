package au.com.ralrorix.chat.datasource.fcm

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import au.com.ralrorix.chat.R
import au.com.ralrorix.chat.domain.model.ChatMessage
import au.com.ralrorix.chat.presentation.ui.chat.ChatAdapterCallback
import au.com.ralrorix.chat.presentation.ui.chat.FILE_TYPE_IMAGE
import au.com.ralrorix.chat.presentation.ui.chat.FILE_TYPE_VIDEO
import au.com.ralrorix.chat.util.getTime
import au.com.ralrorix.presentation.extensions.loadImage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** created_at as epoch milliseconds: stored as a Long, it reads back as a Double. */
internal fun ChatMessage.createdAtMillis(): Long = (created_at as? Number)?.toLong() ?: 0L

/**
 * Fills a message row: its text, the picture (or a video's thumbnail with a play sign) and the
 * time. A tap on an attachment goes to the screen's [ChatAdapterCallback].
 */
private fun RecyclerView.ViewHolder.bindMessage(chatMessage: ChatMessage, textId: Int, timeId: Int) {
    itemView.findViewById<TextView>(textId).apply {
        text = chatMessage.message
        visibility = if (chatMessage.message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
    itemView.findViewById<TextView>(timeId).text = chatMessage.createdAtMillis().getTime()
    val isMedia = chatMessage.fileType == FILE_TYPE_IMAGE || chatMessage.fileType == FILE_TYPE_VIDEO
    itemView.findViewById<ImageView>(R.id.iv_chat_image).apply {
        visibility = if (isMedia) View.VISIBLE else View.GONE
        if (isMedia) loadImage(chatMessage.file?.thumbnailUrl, R.drawable.placeholder_chat)
    }
    itemView.findViewById<View>(R.id.icon_video_play).visibility =
        if (chatMessage.fileType == FILE_TYPE_VIDEO) View.VISIBLE else View.GONE
    itemView.findViewById<View>(R.id.ll_chat_message_wrapper).setOnClickListener {
        val callback = itemView.context as? ChatAdapterCallback
        when {
            chatMessage.file == null -> {}
            chatMessage.fileType == FILE_TYPE_IMAGE -> callback?.onClickImage(adapterPosition)
            chatMessage.fileType == FILE_TYPE_VIDEO -> callback?.onClickVideo(adapterPosition)
            else -> callback?.onClickDocument(adapterPosition)
        }
    }
}

/** A message I sent. */
class ViewHolderSent(view: View) : RecyclerView.ViewHolder(view) {
    fun onBind(chatMessage: ChatMessage) = bindMessage(chatMessage, R.id.tv_message, R.id.tv_chat_send_at)
}

/** A message I received. */
class ViewHolderReceive(view: View) : RecyclerView.ViewHolder(view) {
    fun onBind(chatMessage: ChatMessage) = bindMessage(chatMessage, R.id.tv_chat_receive_text, R.id.tv_time)
}

/** The day the messages below it were sent. */
class ViewHolderDate(view: View) : RecyclerView.ViewHolder(view) {
    fun onBind(chatMessage: ChatMessage) {
        itemView.findViewById<TextView>(R.id.tv_date).text =
            SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date(chatMessage.createdAtMillis()))
    }
}
