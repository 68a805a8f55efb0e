// Stand-in for the Places SDK's autocomplete (its widget is not served here), written for this app.
package com.google.android.libraries.places.api.model

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Place(val id: String?, val name: String?, val address: String?, val latLng: LatLng?) : Parcelable {
    enum class Field { ID, NAME, ADDRESS, LAT_LNG }
}
