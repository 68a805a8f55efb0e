package au.com.ralrorix.app.presentation.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import au.com.ralrorix.app.R
import au.com.ralrorix.app.domain.model.DFilters

/**
 * Shows one checkbox per species filter and reports the selected ids through SpeciesCallback after
 * every check change.
 */
class FilterSpeciesAdapter(
  val speciesFilterList: List<DFilters>,
  private val onClickSpeciesFilter: SpeciesCallback
) :
  RecyclerView.Adapter<FilterSpeciesAdapter.ViewHolder>() {

  /**
   * Stays null until the first row is bound, and then holds every box checked through its listener.
   */
  var checkBoxList: MutableList<CheckBox>? = null
    private var species: ArrayList<Int> = ArrayList()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    return ViewHolder(
      LayoutInflater.from(parent.context).inflate(R.layout.item_home_filter, parent, false)
    )
  }

  override fun getItemCount(): Int = speciesFilterList.size

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    holder.onBind(position)
  }

  inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun onBind(position: Int) {
        if (checkBoxList == null) checkBoxList = ArrayList()
      val speciesFilter = speciesFilterList[position]
      itemView.findViewById<CheckBox>(R.id.chk_home_filter).text = speciesFilter.name

        // Restore the stored selection state before the change listener is attached, with the
        // listener of the row this view showed before detached.
        itemView.findViewById<CheckBox>(R.id.chk_home_filter).setOnCheckedChangeListener(null)
        if (speciesFilter.hasChecked != null) {
            if (speciesFilter.hasChecked!!){
                itemView.findViewById<CheckBox>(R.id.chk_home_filter).isChecked = true
                species.add(speciesFilter.id!!)
            }
        }

      itemView.findViewById<CheckBox>(R.id.chk_home_filter).setOnCheckedChangeListener { _, isChecked ->
        if (isChecked) {
            checkBoxList?.add(itemView.findViewById<CheckBox>(R.id.chk_home_filter))
            species.add(speciesFilter.id!!)
        } else {
            checkBoxList?.remove(itemView.findViewById<CheckBox>(R.id.chk_home_filter))
            species.remove(speciesFilter.id!!)
        }
          // The callback gets the adapter's own list, so later selection changes show through the
          // same reference.
          onClickSpeciesFilter.onSpeciesUpdated(species)
      }
    }
  }

    fun clearSelection() {
            // iterate over a copy: unchecking a box removes it from checkBoxList through its listener
            checkBoxList?.toList()?.forEach {
                if (it.isChecked) {
                    it.isChecked = false
                }
            }

            species.clear()
            onClickSpeciesFilter.onSpeciesUpdated(species)
            // Rebinding every row reapplies each filter's hasChecked state.
            notifyDataSetChanged()
    }

    interface SpeciesCallback{
        fun onSpeciesUpdated(mSpecies: ArrayList<Int>)
    }
}
