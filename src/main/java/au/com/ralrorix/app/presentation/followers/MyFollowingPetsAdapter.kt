/*
 * Shows a list of pets as rows with an avatar, a name and follow/unfollow buttons, and passes row
 * and button taps to the FollowingPetListener given by the caller. The adapter keeps its own
 * mutable list: addMyFollowingPet appends to it and clearData empties it, and both then redraw
 * every row. Each ViewHolder reads the pet at its bound position from that list. Changes made to
 * petsList directly are not shown until a notify call follows.
 */
package au.com.ralrorix.app.presentation.followers

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import au.com.ralrorix.app.R
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.app.presentation.utill.loadVignetteImage
import au.com.ralrorix.presentation.extensions.inflate

import kotlinx.android.synthetic.main.item_my_following_pet.view.*

class MyFollowingPetsAdapter(val loggedUserID: Int,
    val petsList: MutableList<DPet>,
    val onClickListener: FollowingPetListener
) :
    RecyclerView.Adapter<MyFollowingPetsAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_my_following_pet))
    }

    override fun getItemCount(): Int {
        return petsList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position);
    }

    fun addMyFollowingPet(list: List<DPet>) {
        // Appends rather than replaces, so repeated calls build up the list until clearData runs.
        petsList.addAll(list)
        notifyDataSetChanged()
    }

    fun clearData() {
        petsList.clear()
        notifyDataSetChanged()
    }


    interface FollowingPetListener {
        fun onFollowingPetFollowed(user: DPet)
        fun onFollowingPetItemClicked(pet: DPet)
        fun onFollowingPetUnFollowed(pet: DPet)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        fun onBind(position: Int) {
            // run makes the DPet the receiver, so each `this` below, including inside the click
            // lambdas, is the pet bound at this moment.
            petsList[position].run {
                if (!this.avatarURL.isNullOrEmpty()) {
                    itemView.iv_friend_pro_img.loadVignetteImage(this.avatarURL)
                } else {

                    itemView.iv_friend_pro_img.setImageDrawable(
                        itemView.context.getDrawable(
                            au.com.ralrorix.R.drawable.ic_pet_place_holder
                        )
                    )
                }
                if (this.amIFollower!!) {
                    itemView.btn_follow_pet.visibility = View.GONE
                    itemView.btn_unfollow_pet.visibility = View.VISIBLE
                } else {
                    itemView.btn_follow_pet.visibility = View.VISIBLE
                    itemView.btn_unfollow_pet.visibility = View.INVISIBLE
                }

                // Check if the pet owner is the logged in user; the logged user won't be able to follow/unfollow one's own pets
                if (this.userID != null && this.userID == loggedUserID) {
                    // Runs after the follow-state choice above, so the user's own pets end with
                    // neither button visible, whatever amIFollower says.
                    itemView.btn_follow_pet.visibility = View.GONE
                    itemView.btn_unfollow_pet.visibility = View.INVISIBLE
                }

                itemView.tv_friend_name.text = this.name
                // Listeners are set again on every bind, so a recycled row reports the pet it was
                // last bound to, not an earlier one.
                itemView.btn_unfollow_pet.setOnClickListener {
                    onClickListener.onFollowingPetUnFollowed(this)
                }
                itemView.setOnClickListener {

                    onClickListener.onFollowingPetItemClicked(this)
                }
                itemView.btn_follow_pet.setOnClickListener {
                    onClickListener.onFollowingPetFollowed(this)
                }
            }
        }

    }

}
