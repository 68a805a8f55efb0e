/*
 * Shows chat messages from a Firebase query in a RecyclerView, choosing each row's layout by the
 * message's type field. getItemViewType reads that field, onCreateViewHolder inflates the sent,
 * received or date layout for it, and onBindViewHolder casts the holder back by the same type
 * before binding. The caller supplies the sent and received layouts; the date row layout is fixed.
 */
package au.com.ralrorix.chat.datasource.fcm

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import au.com.ralrorix.chat.R
import au.com.ralrorix.chat.domain.model.ChatMessage
import com.firebase.ui.database.FirebaseRecyclerAdapter
import com.firebase.ui.database.FirebaseRecyclerOptions

class ChatFirebaseAdapter(
    option: FirebaseRecyclerOptions<ChatMessage>,
    @param:LayoutRes val sendLayout: Int,
    @param:LayoutRes val receiveLayout: Int
) :
    FirebaseRecyclerAdapter<ChatMessage, RecyclerView.ViewHolder>(option) {
    // View types: 1 = sent message, 2 = received message, 3 = date header
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder: RecyclerView.ViewHolder
        // Any type outside 1 to 3 throws, so every message stored in the database must carry one
        // of these values.
        when (viewType) {
            1 -> {
                val v = inflater.inflate(sendLayout, parent, false)
                holder = ViewHolderSent(v)
            }
            2 -> {
                val view = inflater.inflate(receiveLayout, parent, false)
                holder = ViewHolderReceive(view)
            }
            3 -> {
                val view: View =
                    inflater.inflate(R.layout.item_chat_date, parent, false)
                holder = ViewHolderDate(view)
            }
            else -> throw IllegalStateException()
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItem(position).type
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, chatMessage: ChatMessage) {
        // Each cast relies on onCreateViewHolder having built the holder class for the same type,
        // so the two mappings must change together.
        if (getItemViewType(position) == 1) {
            (viewHolder as ViewHolderSent).onBind(chatMessage)
        } else if (getItemViewType(position) == 2) {
            (viewHolder as ViewHolderReceive).onBind(chatMessage)
        } else if (getItemViewType(position) == 3) {
            (viewHolder as ViewHolderDate).onBind(chatMessage)
        }
    }


}
