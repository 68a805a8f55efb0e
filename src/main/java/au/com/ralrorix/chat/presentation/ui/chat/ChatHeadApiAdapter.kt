/*
 * Binds the server's chat list to a RecyclerView. The adapter changes the mutable list it was
 * given in place as pages arrive, rows are deleted or the list is cleared, and it notifies the
 * view after each change. Each row finds the other participant by comparing the chat's creator
 * with userId. Taps and the delete menu go through an AdapterCallback that is set after
 * construction; until one is set, they do nothing.
 */
package au.com.ralrorix.chat.presentation.ui.chat

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import au.com.ralrorix.chat.R
import au.com.ralrorix.chat.domain.model.DChat
import au.com.ralrorix.chat.util.getTime
import au.com.ralrorix.presentation.extensions.inflate
import au.com.ralrorix.presentation.extensions.loadImageRound

/**
 * The chat heads from the server, one row per chat: the other user, the time of the last message
 * and my unread count. Pages are appended; a long press offers to delete the chat.
 */
class ChatHeadApiAdapter(private var chatRecentList: MutableList<DChat>, private val userId: String) :
    RecyclerView.Adapter<ChatHeadApiAdapter.ViewHolder>() {

    private var callback: AdapterCallback? = null

    fun setCallback(callback: AdapterCallback) {
        this.callback = callback
    }

    fun getChatRecentList(): List<DChat> = chatRecentList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(parent.inflate(R.layout.item_chat_header, false))

    override fun getItemCount(): Int = chatRecentList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(chatRecentList[position])
    }

    /** Appends a page after the rows already shown. */
    fun addFriendList(list: List<DChat>) {
        // For example, with 20 rows shown, adding a page of 10 announces rows 20 to 29 as
        // inserted.
        val start = chatRecentList.size
        chatRecentList.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun deleteItem(position: Int) {
        chatRecentList.removeAt(position)
        notifyItemRemoved(position)
    }

    fun clearList() {
        chatRecentList.clear()
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun onBind(chat: DChat) {
            val friend = if (chat.creatorId == userId) chat.receiver else chat.creator
            itemView.findViewById<TextView>(R.id.tv_user_name).text = friend?.fullName
            val avatar = itemView.findViewById<ImageView>(R.id.iv_avatar)
            // The placeholder is shown when there is no avatar URL or when loadImageRound returns
            // null.
            if (friend?.avatarUrl == null || avatar.loadImageRound(friend.avatarUrl) == null) {
                avatar.setImageResource(R.drawable.placeholder)
            }
            itemView.findViewById<TextView>(R.id.tv_message).visibility = View.GONE
            // createdAt is untyped, so only a Number is formatted; anything else leaves the time
            // blank.
            itemView.findViewById<TextView>(R.id.tv_time).text = (chat.createdAt as? Number)?.toLong()?.getTime()
            // Only the user the unread messages are for sees the count.
            val unread = if (chat.unreadId == userId) chat.unreadCount ?: 0 else 0
            itemView.findViewById<TextView>(R.id.tv_recent_count).apply {
                text = unread.toString()
                visibility = if (unread > 0) View.VISIBLE else View.GONE
            }
            itemView.setOnClickListener {
                // The item is read through adapterPosition when the click happens, not captured at
                // bind time, so the row stays correct after earlier rows are removed.
                callback?.onClickChatHead(chatRecentList[adapterPosition])
            }
            itemView.setOnLongClickListener {
                PopupMenu(itemView.context, itemView).apply {
                    menuInflater.inflate(R.menu.menu_chat_pop_up, menu)
                    setOnMenuItemClickListener {
                        // The adapter does not remove the row itself; deleteItem has to be called
                        // separately to drop it.
                        if (it.itemId == R.id.menu_delete_chat) callback?.onDeleteChat(adapterPosition)
                        true
                    }
                }.show()
                true
            }
        }
    }

    interface AdapterCallback {
        fun onClickChatHead(dChat: DChat)

        /**
         * The default body is empty, so implementers may leave out delete handling.
         */
        fun onDeleteChat(position: Int) {}
    }
}
