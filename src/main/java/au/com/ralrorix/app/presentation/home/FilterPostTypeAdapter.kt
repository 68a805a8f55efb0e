package au.com.ralrorix.app.presentation.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import au.com.ralrorix.app.R
import au.com.ralrorix.app.domain.model.DFilters
import kotlinx.android.synthetic.main.item_home_filter.view.*

class FilterPostTypeAdapter(
    val postTypeFilterList: MutableList<DFilters>,
    val onClickPostFilter: PostTypeCallback
) :
    RecyclerView.Adapter<FilterPostTypeAdapter.ViewHolder>() {

    // variables
    private var postTypes: ArrayList<Int> = arrayListOf()
    var checkBoxList: MutableList<CheckBox>? = null

    // inflate the layout
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_home_filter,
                parent,
                false
            )
        )
    }

    // get the number of items view display
    override fun getItemCount(): Int {
        return postTypeFilterList.size
    }

    // onBind of itemView
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    // interface to share data across activities/fragments/adapter/dialogs
    interface PostTypeCallback {
        fun onPostTypeUpdated(mPostTypes: ArrayList<Int>)
    }

    // ViewHolder - set data to view items
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun onBind(position: Int) {
            if (checkBoxList == null) checkBoxList = arrayListOf()
            val filters = postTypeFilterList[position]
            itemView.chk_home_filter.text = filters.name
            // The listener of the row this view showed before must not see this bind.
            itemView.chk_home_filter.setOnCheckedChangeListener(null)
            /* For preselect filter where
            * hasChecked returns true means at position of onBind  need to set checkbox checked*/
            if (filters.hasChecked != null) {
                if (filters.hasChecked!!) {
                    // The box is checked before this bind's listener is set, so a preselected id
                    // is added on the next line and not through the listener.
                    itemView.chk_home_filter.isChecked = true
                    postTypes.add(filters.id!!)
                }
            }

            itemView.chk_home_filter.setOnCheckedChangeListener { buttonView, isChecked ->
                when (isChecked) {
                    true -> {
                        // post type is selected
                        checkBoxList?.add(itemView.chk_home_filter)
                        postTypes.add(filters.id!!)
                    }
                    else -> {
                        // post type is deselected
                        checkBoxList?.remove(itemView.chk_home_filter)
                        postTypes.remove(filters.id!!)
                    }

                }
                // The adapter's own list is passed, and the receiver copies its contents.
                onClickPostFilter.onPostTypeUpdated(postTypes)
            }
        }

    }

    // clear all the checkboxes check state
    fun clearSelection() {
        // iterate over a copy: unchecking a box removes it from checkBoxList through its listener
        checkBoxList?.toList()?.forEach {
            if (it.isChecked) {
                it.isChecked = false
            }
        }
        // Unchecking a box removes only that box's id, so ids added during bind are dropped here,
        // and the receiver is told. notifyDataSetChanged then rebinds every row.
        postTypes.clear()
        onClickPostFilter.onPostTypeUpdated(postTypes)
        notifyDataSetChanged()
    }
}
