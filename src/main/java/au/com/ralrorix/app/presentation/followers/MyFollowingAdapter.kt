/*
 * Shows a caller-owned, mutable list of DUser entries as RecyclerView rows with avatar, name,
 * counts and follow or unfollow buttons. Each bind reads the entry at its position from that
 * shared list and sends taps to the FollowingListener with that entry. The list changes only
 * through addMyFollowingUser and clearData, each followed by a full refresh.
 */
package au.com.ralrorix.app.presentation.followers

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import au.com.ralrorix.app.R
import au.com.ralrorix.app.presentation.utill.loadVignetteImage
import au.com.ralrorix.core.model.DUser
import au.com.ralrorix.presentation.extensions.inflate

import kotlinx.android.synthetic.main.item_my_following.view.*

class MyFollowingAdapter(
    val loggedUserID : Int,
    val usersList: MutableList<DUser>,
    val onClickListener: FollowingListener
) : RecyclerView.Adapter<MyFollowingAdapter.ViewHolder>() {

    // Each callback gets the DUser of the tapped row; the adapter never changes follow state
    // itself.
    interface FollowingListener {
        fun onFollowingItemClicked(user: DUser)
        fun onFollowingUnFollowed(user: DUser)
        fun onFollowerFollowed(user: DUser)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return  ViewHolder(
            parent.inflate(
                R.layout.item_my_following
            )
        )
    }

    override fun getItemCount(): Int {
        return  usersList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(position: Int) {
            val mUser = usersList[position]
            // A null or empty avatar URL falls back to the placeholder drawable.
            if(!mUser.avatarUrl.isNullOrEmpty()) {
                itemView.iv_friend_pro_img.loadVignetteImage(mUser.avatarUrl)

            } else {
                itemView.iv_friend_pro_img.setImageDrawable(itemView.context.getDrawable(au.com.ralrorix.R.drawable.ic_pet_place_holder))
            }


            // Exactly one of the two buttons is shown, chosen by whether the logged-in user
            // already follows this user.
            if(mUser.amIFollower!!) {
                itemView.btn_follow_user.visibility = View.GONE
                itemView.btn_unfollow_user.visibility = View.VISIBLE
            } else {
                itemView.btn_follow_user.visibility = View.VISIBLE
                itemView.btn_unfollow_user.visibility = View.INVISIBLE
            }

            // No follow actions on the logged-in user's own entry
            if(mUser.id != null && mUser.id == loggedUserID) {
                // Runs after the follower branch so it overrides that choice for the logged-in
                // user's row.
                itemView.btn_follow_user.visibility = View.GONE
                itemView.btn_unfollow_user.visibility =  View.INVISIBLE
            }



            itemView.tv_friend_name.text = mUser.fullName
            // For example, 3 pets and 5 following users render as "3 Pets | 5 Followers".
            itemView.text_follower_info.text = "${mUser.followingsPetsCount} Pets | ${mUser.followingUsersCount} Followers"

            // Listeners are set again on every bind so a recycled view reports the user now at its
            // position.
            itemView.btn_unfollow_user.setOnClickListener {
                onClickListener.onFollowingUnFollowed(mUser)
            }

            itemView.setOnClickListener {
                onClickListener.onFollowingItemClicked(mUser)
            }

            itemView.btn_follow_user.setOnClickListener {
                onClickListener.onFollowerFollowed(mUser)
            }
        }
    }

    fun addMyFollowingUser(list: List<DUser>) {
        usersList.addAll(list)
        // Rebinds every row rather than only the appended range.
        notifyDataSetChanged()
    }

    fun clearData() {
        usersList.clear()
        notifyDataSetChanged()
    }

}
