/*
 * Shows a shared, mutable list of DPet items as grid cells with each pet's name and avatar.
 * RecyclerView inflates item_my_pet_grid in onCreateViewHolder and fills a cell from petList by
 * position in onBindViewHolder. addPets and clearData change that list and then redraw every cell.
 * Tapping the image passes the cell's pet to onClickListener.
 */
package au.com.ralrorix.app.presentation.pets.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import au.com.ralrorix.app.R
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.app.presentation.utill.loadVignetteImage
import kotlinx.android.synthetic.main.item_my_pet_grid.view.*

class PetGridAdapter(val petList: MutableList<DPet>, val onClickListener: ( petDetail: DPet) -> Unit) :
    RecyclerView.Adapter<PetGridAdapter.ViewHolder>() {


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(position: Int) {
            val pet = petList[position]
            itemView.tv_pet_name.text = pet.name
            // A null or an empty avatarURL both fall back to the bundled placeholder, and the else
            // branch replaces whatever image a recycled cell still shows.
            if (!pet.avatarURL.isNullOrEmpty()) {
                itemView.iv_pet.loadVignetteImage(petList[position].avatarURL)
            } else {
                itemView.iv_pet.setImageDrawable(itemView.context
                    .getDrawable(au.com.ralrorix.R.drawable.ic_pet_place_holder))
            }

            // The listener is set again on every bind and captures this pet, so a recycled view
            // reports the item now bound to it.
            itemView.iv_pet.setOnClickListener {
                onClickListener(pet)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_my_pet_grid, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return petList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    // New pets are appended after the existing ones rather than replacing them.
    fun addPets(list: List<DPet>) {
        petList.addAll(list)
        notifyDataSetChanged()
    }

    fun clearData(){
        petList.clear()
        notifyDataSetChanged()
    }
}
