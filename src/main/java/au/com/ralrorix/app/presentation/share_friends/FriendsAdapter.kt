/*
 * Binds followers to rows that show an avatar, a name and a checkbox, and tracks which users are
 * checked by their ids. Each checkbox change adds or removes that user's id and then passes the
 * whole id list to FriendsCallback, which FriendsActivity uses to hold the selection. Because the
 * selection is stored by id and not by row, a recycled row shows the right state when it is bound
 * again. clearData and addFriends replace the rows without touching the selected ids.
 */
package au.com.ralrorix.app.presentation.share_friends

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import au.com.ralrorix.app.R
import au.com.ralrorix.app.presentation.utill.loadVignetteImage
import au.com.ralrorix.core.model.DUser
import au.com.ralrorix.presentation.extensions.inflate
import kotlinx.android.synthetic.main.item_friends.view.*

class FriendsAdapter(
    private val mContext: Context,
    val friendsList: MutableList<DUser>,
    val onClickFriends: FriendsCallback
) : RecyclerView.Adapter<FriendsAdapter.ViewHolder>() {
    // The same list instance goes to the callback after every change; an id is added only when its
    // box changes to checked.
    private var friends: ArrayList<Int> = ArrayList()

    // Checked box views are tracked only once this list has been set.
    var checkBoxList: MutableList<CheckBox>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_friends))
    }

    override fun getItemCount(): Int {
        return friendsList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    // Appends to the current rows, so the activity calls clearData first when it replaces the
    // list.
    fun addFriends(list: List<DUser>) {
        this.friendsList.addAll(list)
        notifyDataSetChanged()
    }

    fun clearData() {
        this.friendsList.clear()
        notifyDataSetChanged()
    }

    // Unchecks the tracked boxes, empties the ids and rebinds all rows so they show as unchecked;
    // the callback is not called here.
    fun clearSelection() {
        for (index in checkBoxList!!.indices) {
            if (checkBoxList!![index].isChecked) {
                checkBoxList!![index].isChecked = false
            }
        }
        friends.clear()
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun onBind(position: Int) {
            val user = friendsList[position]

            // Show the default image, then load the avatar if the user has one
            itemView.iv_friend_pro_img.setImageResource(au.com.ralrorix.R.drawable.ic_pet_place_holder)
            if (!user.avatarUrl.isNullOrEmpty()) {
                itemView.iv_friend_pro_img.loadVignetteImage(user.avatarUrl)
            }
            itemView.tv_friend_name.text = user.fullName
            // A reused row shows this user's selection; the old listener is dropped first so that
            // setting it reports no change.
            itemView.chk_friends.setOnCheckedChangeListener(null)
            itemView.chk_friends.isChecked = friends.contains(user.id)
            // For example, checking user 7 gives [7], checking user 9 gives [7, 9] and unchecking
            // 7 leaves [9], with the list sent to the callback each time.
            itemView.chk_friends.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    if (checkBoxList != null) {
                        checkBoxList!!.add(itemView.chk_friends)
                    }
                    friends.add(
                        user.id!!
                    )
                } else {
                    if (checkBoxList != null) {
                        checkBoxList!!.remove(itemView.chk_friends)
                    }
                    friends.remove(
                        user.id!!
                    )
                }
                onClickFriends.onFriendsSelectionUpdated(friends)
            }
        }
    }

    interface FriendsCallback {
        fun onFriendsSelectionUpdated(mFriends: ArrayList<Int>)
    }
}
