/*
 * Shows blocked users in a RecyclerView, with one item_blocked_user row per user showing avatar
 * and full name. When either the row or its unblock button is tapped, it hands that row's user to
 * callback. The held list changes only through addList and clear, and each of them redraws every
 * row.
 */
package au.com.ralrorix.app.presentation.blocked_users

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import au.com.ralrorix.app.R
import au.com.ralrorix.app.presentation.utill.loadVignetteImage
import au.com.ralrorix.core.model.DUser
import au.com.ralrorix.presentation.extensions.inflate

import de.hdodenhof.circleimageview.CircleImageView

class BlockedUserAdapter(
    private val usersList: MutableList<DUser>,
    internal val callback: (DUser) -> Unit
) :
    RecyclerView.Adapter<BlockedUserAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(parent.inflate(R.layout.item_blocked_user))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(usersList[position])
    }

    override fun getItemCount(): Int {
        return usersList.size
    }

    // adapter helper methods
    fun addList(usersList: List<DUser>) {
        // The parameter's items are appended to the end of the field's list with no duplicate
        // check, so calling clear first replaces the list instead of extending it.
        this.usersList.addAll(usersList)
        notifyDataSetChanged()
    }

    fun clear() {
        usersList.clear()
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(user: DUser) {
            val imageView = itemView.findViewById(R.id.iv_friend_pro_img) as CircleImageView
            imageView.loadVignetteImage(user.avatarUrl)
            itemView.findViewById<TextView>(R.id.tv_friend_name).text =
                user.fullName

            itemView.setOnClickListener {
                callback.invoke(user)
            }

            // Both listeners pass the same user to the same callback, so the receiver gets
            // identical input from a row tap and an unblock tap.
            itemView.findViewById<Button>(R.id.btn_unblock).setOnClickListener {
                callback.invoke(user)
            }
        }
    }
}
