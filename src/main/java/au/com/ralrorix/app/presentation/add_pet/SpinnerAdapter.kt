/*
 * Fills a Spinner from a list of strings. It inflates layoutResource for both the closed selection
 * and each drop-down row, then writes the string at that position into the row's tv_spinner_name
 * TextView. The item at position 0 is drawn in light medium gray in both places, and the other
 * rows keep the colour set in the layout.
 */
package au.com.ralrorix.app.presentation.add_pet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import au.com.ralrorix.app.R

class SpinnerAdapter(
    context: Context,
    @LayoutRes private val layoutResource: Int,
    private val values: ArrayList<String>
) : ArrayAdapter<String>(context, layoutResource, values) {


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createViewFromResource(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return createDropDownViewFromResource(position, convertView, parent)
    }

    private fun createViewFromResource(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // Each call inflates a new row, so the gray colour set for position 0 cannot carry over to
        // a row at another position.
        val view = LayoutInflater.from(context).inflate(layoutResource, parent, false)
        val item = view.findViewById<TextView>(R.id.tv_spinner_name)
        // values is the same list given to ArrayAdapter, so its size is the count that bounds
        // position.
        item.text = values[position]
        if (position == 0) {
            item.setTextColor(ContextCompat.getColor(context, au.com.ralrorix.R.color.colorLightMediumGray))
        }
        return view
    }

    private fun createDropDownViewFromResource(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val view = LayoutInflater.from(context).inflate(layoutResource, parent, false)
        val item = view.findViewById<TextView>(R.id.tv_spinner_name)
        item.text = values[position]
        if (position == 0) {
            item.setTextColor(ContextCompat.getColor(context, au.com.ralrorix.R.color.colorLightMediumGray))
        }
        return view
    }

}
