/*
 * Shows a list of pet posts that the caller also holds, loading each post's media URL into one
 * image and sending taps on the image or on the whole row to the given callback. addPetPosts,
 * clearData and updateItem change that list in place, and the first two rebind every row.
 */
package au.com.ralrorix.app.presentation.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import au.com.ralrorix.app.R
import au.com.ralrorix.app.domain.model.DPetPost
import au.com.ralrorix.app.presentation.utill.loadGifImage
import au.com.ralrorix.app.presentation.utill.loadImage

class HomeFeedAdapter(
    val petPostList: MutableList<DPetPost>,
    val onClickListener: (DPetPost) -> Unit
) :
    RecyclerView.Adapter<HomeFeedAdapter.FeedViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        return FeedViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_feed, parent, false)
        )
    }

    override fun getItemCount(): Int = petPostList.size

    override fun onBindViewHolder(holder: FeedViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class FeedViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun onBind(position: Int) {
            val petPost = petPostList[position]

            // Type 1 uses the animated GIF loader; any other value, null included, uses the
            // still-image loader on the same URL.
            when (petPost.type) {
                1 -> {
                    itemView.findViewById<ImageView>(R.id.iv_animal_image).loadGifImage(petPost.shortVideoUrl)
                }
                else -> {
                    itemView.findViewById<ImageView>(R.id.iv_animal_image).loadImage(petPost.shortVideoUrl)
                }
            }

            itemView.findViewById<ImageView>(R.id.iv_animal_image).setOnClickListener {
                onClickListener.invoke(petPost)
            }

            itemView.setOnClickListener {
                onClickListener.invoke(petPost)
            }
        }
    }

    fun addPetPosts(list: List<DPetPost>) {
        list.forEach {
            // Posts equal to one already held are skipped, so a repeated page adds only the new
            // posts.
            if (!petPostList.contains(it))
                petPostList.add(it)
        }
        notifyDataSetChanged()
    }

    fun clearData() {
        petPostList.clear()
        notifyDataSetChanged()
    }

    fun updateItem(petPost: DPetPost) {
        // first throws NoSuchElementException when no held post has this id; only the like flag is
        // copied.
        petPostList.first { s-> s.id == petPost.id }.amILiked = petPost.amILiked
    }
}
