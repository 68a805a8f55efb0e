/*
 * Fills an auto-complete field's suggestion dropdown from a string array or list, drawing each
 * item with the dropdown_pop_up layout.
 */
package au.com.ralrorix.presentation.extensions

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import au.com.ralrorix.presentation.R

fun AutoCompleteTextView.setValues(context: Context?, array: Array<String>) {
    // The context must not be null; the !! throws before any adapter is set.
    setAdapter(ArrayAdapter<String>(context!!, R.layout.dropdown_pop_up, array))
}

fun AutoCompleteTextView.setValues(context: Context?, array: ArrayList<String>) {
    setAdapter(ArrayAdapter<String>(context!!, R.layout.dropdown_pop_up, array))
}
