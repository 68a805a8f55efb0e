/*
 * Shows each user as a row with name, email and a round avatar. The placeholder drawable is set
 * when loadImageRound returns null. The adapter reads the caller's list directly, so whoever
 * changes that list must call a notify method on the adapter afterwards.
 */
package au.com.ralrorix.chat.presentation.ui.user

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import au.com.ralrorix.chat.R
import au.com.ralrorix.chat.domain.model.CUser
import au.com.ralrorix.presentation.extensions.inflate
import au.com.ralrorix.presentation.extensions.loadImageRound

/**
 * The users one can start a chat with; a tap hands the user to [onClick].
 */
class UsersAdapter(private val users: List<CUser>, private val onClick: (CUser) -> Unit) :
    RecyclerView.Adapter<UsersAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(parent.inflate(R.layout.item_chat_header, false))

    override fun getItemCount(): Int = users.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(users[position])
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun onBind(user: CUser) {
            itemView.findViewById<TextView>(R.id.tv_user_name).text = user.fullName
            itemView.findViewById<TextView>(R.id.tv_message).text = user.email
            val avatar = itemView.findViewById<ImageView>(R.id.iv_avatar)
            if (avatar.loadImageRound(user.avatarUrl) == null) avatar.setImageResource(R.drawable.placeholder)
            // Looks the user up by the holder's position at tap time rather than keeping the bound
            // user, so the tap reports whichever user sits in that row then.
            itemView.setOnClickListener { onClick(users[adapterPosition]) }
        }
    }
}
