/*
 * Shows a list of users as RecyclerView rows, each with an avatar, a name, counts and follow or
 * unfollow buttons, and passes taps on to a listener. Rows are read straight from the shared
 * mutable usersList, so addMyFollowersUser and clearData change that list and then redraw every
 * row. Binding sets the buttons from each user's follow flag and then hides both for the logged-in
 * user.
 */
package au.com.ralrorix.app.presentation.followers

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import au.com.ralrorix.app.R
import au.com.ralrorix.app.presentation.utill.loadVignetteImage
import au.com.ralrorix.core.model.DUser
import au.com.ralrorix.presentation.extensions.inflate

import kotlinx.android.synthetic.main.item_my_followers.view.*

class MyFollowersAdapter
    (
    val loggedUserID: Int,
    val usersList: MutableList<DUser>,
    val followersListener: FollowersListener
) : RecyclerView.Adapter<MyFollowersAdapter.ViewHolder>() {

    // Each callback gets the bound DUser, but the adapter never changes amIFollower or the list
    // itself, so a tap only changes the screen once the listener updates the data.
    interface FollowersListener {
        fun onFollowerFollowed(user: DUser)
        fun onFollowerUnFollowed(user: DUser)
        fun onFollowerItemClicked(user: DUser)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_my_followers))
    }

    override fun getItemCount(): Int = usersList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(position: Int) {
            // getItemCount reads this same list, so the list must not change without a notify
            // call, or position can fall outside it.
            val user = usersList[position]
            if (!user.avatarUrl.isNullOrEmpty()) {
                itemView.iv_friend_pro_img.loadVignetteImage(user.avatarUrl)
            }
            else {
                itemView.iv_friend_pro_img.setImageDrawable(itemView.context.getDrawable(au.com.ralrorix.R.drawable.ic_pet_place_holder))
            }
            // A null amIFollower throws here.
            if (user.amIFollower!!) {
                itemView.btn_follow_user.visibility = View.INVISIBLE
                itemView.btn_unfollow_user.visibility = View.VISIBLE
            } else {
                itemView.btn_follow_user.visibility = View.VISIBLE
                itemView.btn_unfollow_user.visibility = View.GONE
            }
            // The logged-in user cannot follow or unfollow themselves
            if (user.id != null && user.id == loggedUserID) {
                itemView.btn_follow_user.visibility = View.INVISIBLE
                itemView.btn_unfollow_user.visibility = View.GONE
            }
            itemView.tv_friend_name.text = user.fullName
            // For example, 3 pets and 12 following users give "3 Pets | 12 Followers".
            itemView.text_follower_info.text = user.followingsPetsCount.toString() + " Pets | " + user.followingUsersCount + " Followers"

            // Listeners are set again on every bind, so a recycled row reports its current user.
            itemView.setOnClickListener {
                followersListener.onFollowerItemClicked(user)
            }

            itemView.btn_follow_user.setOnClickListener {
                followersListener.onFollowerFollowed(user)
            }

            itemView.btn_unfollow_user.setOnClickListener {
                followersListener.onFollowerUnFollowed(user)
            }
        }
    }

    fun addMyFollowersUser(list: List<DUser>) {
        usersList.addAll(list)
        // Rebinds every row.
        notifyDataSetChanged()
    }

    fun clearData(){
        usersList.clear()
        notifyDataSetChanged()
    }
}
