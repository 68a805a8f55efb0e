/*
 * Lists DPetPost items, each cell showing a thumbnail, the post name and its like count.
 * RecyclerView inflates item_pet_posts in onCreateViewHolder and fills a cell from petPostList by
 * position in onBindViewHolder. The list is shared with the caller and grows through addPetPosts,
 * which redraws all cells. Tapping a thumbnail hands that post to onClickPost.
 */
package au.com.ralrorix.app.presentation.pets.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import au.com.ralrorix.app.R
import au.com.ralrorix.app.domain.model.DPetPost
import au.com.ralrorix.app.presentation.utill.loadVignetteImage
import kotlinx.android.synthetic.main.item_pet_posts.view.*

class PetPostsAdapter(val petPostList: MutableList<DPetPost>, val onClickPost:(petPost: DPetPost)-> Unit) :
    RecyclerView.Adapter<PetPostsAdapter.ViewHolder>() {


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(position: Int){
            val petPostProfile = petPostList[position]
            // A null or an empty thumbnail shows the bundled profile drawable instead, overwriting
            // whatever a recycled cell last displayed.
            if (!petPostProfile.thumbnail.isNullOrEmpty()){
                itemView.iv_pet_post_img.loadVignetteImage(petPostProfile.thumbnail)
            }else{
                itemView.iv_pet_post_img.setImageDrawable(itemView.context.getDrawable(au.com.ralrorix.R.drawable.ic_view_pet_profile_bread))
            }
            itemView.tv_pet_post_heart_count.text = petPostList[position].like.toString()
            itemView.tv_pet_post_name.text = petPostList[position].name

            // The listener is set again on each bind and captures petPostProfile, so a reused view
            // reports the post currently bound to it.
            itemView.iv_pet_post_img.setOnClickListener {
                onClickPost(petPostProfile)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_pet_posts, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return petPostList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    // Posts are appended after the existing ones, so replacing the shown posts needs clearList
    // first. notifyDataSetChanged rebinds every visible cell, not just the added range.
    fun addPetPosts(list: List<DPetPost>) {
        petPostList.addAll(list)
        notifyDataSetChanged()
    }

    fun clearList(){
        petPostList.clear()
    }
}
