/*
 * Supplies spinner rows from a list of strings, inflating the given layout for each row and
 * writing the item into its tv_spinner_name text view. The closed spinner and the drop-down list
 * use separate builders that differ only in text colour: the first item is always grey, and in the
 * drop-down the last two items are blue.
 */
package au.com.ralrorix.app.presentation.posts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import au.com.ralrorix.app.R

class PetAdapter(context: Context, @param:LayoutRes private val layoutResource: Int,private val values: ArrayList<String>) :ArrayAdapter<String>(context, layoutResource, values) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createViewFromResource(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return createDropDownViewFromResource(position, convertView, parent)
    }

    private fun createViewFromResource(position: Int, convertView: View?, parent: ViewGroup?): View {
        // convertView is not reused, so every call inflates a fresh row and a colour set for one
        // position never carries over to another.
        val view: View = LayoutInflater.from(context).inflate(layoutResource, parent, false)
        val tv: TextView = view.findViewById(R.id.tv_spinner_name)

        tv.text = values[position]
        // Only the first item gets a colour here; all other items keep the layout's text colour.
        if (position == 0) tv.setTextColor(ContextCompat.getColor(context, au.com.ralrorix.R.color.colorLightMediumGray))
        return view
    }

    private fun createDropDownViewFromResource(position: Int, convertView: View?,
                                               parent: ViewGroup?): View {
        val view: View = LayoutInflater.from(context).inflate(layoutResource, parent, false)
        val tv: TextView = view.findViewById(R.id.tv_spinner_name)

        tv.text = values[position]
        // Checked before the first-item rule, so grey wins on overlap. For example, with two
        // values, position 0 ends grey and position 1 blue.
        if (position == values.size - 1 || position == values.size - 2)
            tv.setTextColor(ContextCompat.getColor(context, au.com.ralrorix.R.color.colorBlue))
        if (position == 0)
            tv.setTextColor(ContextCompat.getColor(context, au.com.ralrorix.R.color.colorLightMediumGray))
        return view
    }

}
