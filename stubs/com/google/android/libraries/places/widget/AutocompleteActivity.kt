// Stand-in for the Places SDK's autocomplete (its widget is not served here), written for this app.
package com.google.android.libraries.places.widget

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place

/**
 * The user types a place and taps Search: the answer is the place as Android's Geocoder finds it
 * (address and coordinates), or RESULT_ERROR with a status when it finds nothing.
 */
class AutocompleteActivity : Activity() {

    lateinit var query: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        query = EditText(this).apply {
            hint = "Search a place"
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setSingleLine()
            setOnEditorActionListener { _, _, _ -> search(); true }
        }
        val button = Button(this).apply {
            text = "Search"
            setOnClickListener { search() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(query)
            addView(button)
        })
    }

    /** Android's geocoder; from API 33 it is asked through its listener form. */
    val geocoder by lazy { Geocoder(this) }

    fun search() {
        val text = query.text.toString().trim()
        if (text.isEmpty()) return
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(text, 1, object : Geocoder.GeocodeListener {
                override fun onGeocode(addresses: MutableList<Address>) = runOnUiThread { answer(text, addresses.firstOrNull()) }
                override fun onError(message: String?) = runOnUiThread { answer(text, null) }
            })
            return
        }
        val found = try {
            @Suppress("DEPRECATION") geocoder.getFromLocationName(text, 1)?.firstOrNull()
        } catch (e: Exception) {
            null
        }
        answer(text, found)
    }

    private fun answer(text: String, found: Address?) {
        if (found == null) {
            val status = Status(CommonStatusCodes.ERROR, "No place found for \"$text\"")
            setResult(RESULT_ERROR, Intent().putExtra(Autocomplete.EXTRA_STATUS, status))
        } else {
            val address = found.getAddressLine(0) ?: text
            val place = Place(address, found.featureName ?: text, address, LatLng(found.latitude, found.longitude))
            setResult(RESULT_OK, Intent().putExtra(Autocomplete.EXTRA_PLACE, place))
        }
        finish()
    }

    companion object {
        const val RESULT_ERROR = 2
    }
}
