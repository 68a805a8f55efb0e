/*
 * Lists chat heads, one row per user, with name, avatar, new-message mark and the time of the last
 * message. It holds a full list and a shown list: addFriendList and clearList fill or empty both,
 * getFilter narrows the shown list by name, and every row, count and click reads the shown list.
 * Taps go to callback with the tapped user, and a one-second lock set by each tap drops the taps
 * that follow.
 */
package au.com.ralrorix.chat.presentation.ui.chat

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import au.com.ralrorix.R
import au.com.ralrorix.chat.domain.model.CUser
import au.com.ralrorix.chat.util.getTime
import au.com.ralrorix.presentation.extensions.inflate
import au.com.ralrorix.presentation.extensions.loadImageRound
import java.util.ArrayList

/**
 * The full list; addFriendList and clearList change it in place, so the caller's own list changes
 * with it.
 */
class ChatHeadAdapter(var userRecentList: MutableList<CUser>) :
    RecyclerView.Adapter<ChatHeadAdapter.ViewHolder>() {

    /**
     * Shared by every row: one tap locks clicks on all rows until the handler clears it.
     */
    private var isClicked = false
    private val handler = Handler()
    var callback: AdapterCallback? = null
    /**
     * Starts empty, so rows passed to the constructor are not shown until addFriendList or a
     * filter run.
     */
    private var userFilteredRecentList = mutableListOf<CUser>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_message, false))
    }

    override fun getItemCount(): Int = userFilteredRecentList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
                val charString = constraint.toString()
                // An empty query shows every row by pointing at the full list itself, not a copy.
                // This runs on a worker thread, so the shown list is replaced only in
                // publishResults, on the main thread.
                val filteredRows = if (charString.isEmpty()) {
                    userRecentList
                } else {
                    val filteredList = ArrayList<CUser>()
                    for (row in userRecentList) {
                        row.full_name?.let {
                            // Case-insensitive containment: "ann" matches "Joanne". Rows with no
                            // full_name never match a non-empty query.
                            if (row.full_name!!.toLowerCase().contains(charString.toLowerCase())){
                                filteredList.add(row)
                            }
                        }
                    }
                    filteredList
                }

                val filterResults = FilterResults()
                filterResults.values = filteredRows
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {

                // Null values give an empty list; otherwise the list from performFiltering becomes
                // the shown list, which after an empty query is the full list itself.
                userFilteredRecentList = if (results?.values == null){
                    mutableListOf()
                }else {
                    results.values as MutableList<CUser>
                }
                notifyDataSetChanged()
            }
        }
    }

    fun addFriendList(list: List<CUser>) {
        // Refills both lists; when they are the same object after an empty filter, the second
        // clear drops the first copy, so each row appears once.
        userFilteredRecentList.clear()
        userFilteredRecentList.addAll(list)
        userRecentList.clear()
        userRecentList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Removes the shown row at position, and that row from the full list (once, when both names
     * hold the same list).
     */
    fun deleteItem(position: Int) {
        userRecentList.remove(userFilteredRecentList.removeAt(position))
        notifyDataSetChanged()
    }

    fun clearList() {
        userRecentList.clear()
        userFilteredRecentList.clear()
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun onBind(position: Int) {
            // Rows read the shown list, so positions are positions after filtering.
            val user = userFilteredRecentList[position]
            user.avatar_url?.let {
                // A URL for which loadImageRound returns null, like a missing URL, gives the
                // placeholder.
                if (itemView.findViewById<ImageView>(R.id.iv_friend_pro_img).loadImageRound(it) == null) {
                    itemView.findViewById<ImageView>(R.id.iv_friend_pro_img).setImageResource(R.drawable.ic_pet_place_holder)
                }
            } ?: run {
                itemView.findViewById<ImageView>(R.id.iv_friend_pro_img).setImageResource(R.drawable.ic_pet_place_holder)
            }
            itemView.findViewById<TextView>(R.id.tv_friend_name).text = user.fullName

            //check if count not zero
            if (user.chatMessage?.msgCount == 0) {
                itemView.findViewById<View>(R.id.vw_new_message_indicator).visibility = View.GONE
            } else if (user.chatMessage?.msgCount != null) {
                itemView.findViewById<View>(R.id.vw_new_message_indicator).visibility = View.VISIBLE
            } else {
                itemView.findViewById<View>(R.id.vw_new_message_indicator).visibility = View.GONE
            }

            //adding message time
            val createdAt = if (user.chatMessage?.created_at != null) {
                when (user.chatMessage?.created_at) {
                    is Long -> user.chatMessage?.created_at as Long
                    is Double -> (user.chatMessage?.created_at as Double).toLong()
                    else -> 0L
                }
            } else {
                0L
            }

            if(user.chatMessage?.created_at != null){
                itemView.findViewById<TextView>(R.id.tv_countdown).text = createdAt.getTime()
            }

            // The time field shows whenever a last message exists, and keeps its space, invisible,
            // when none does.
            if (user.chatMessage != null) {
                itemView.findViewById<TextView>(R.id.tv_countdown).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tv_countdown).visibility = View.INVISIBLE
            }

            itemView.setOnClickListener {
                if (!isClicked) {
                    // Looks up the user by adapterPosition at tap time, not by the bound position.
                    callback?.onClickChatHead(userFilteredRecentList[adapterPosition])
                }
                isClicked = true
                // Clears the lock 1000 ms later; each tap, even an ignored one, posts another
                // release.
                handler.postDelayed({
                    isClicked = false
                }, 1000)
            }
        }
    }

    interface AdapterCallback {
        fun onClickChatHead(cUser: CUser)
    }
}
