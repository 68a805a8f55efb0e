package au.com.ralrorix.app.presentation.utill

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import java.io.IOException

/**
 * Up to [maxResults] addresses for a place, or null when the geocoder fails for lack of network.
 */
fun Geocoder.addressesOrNull(latitude: Double, longitude: Double, maxResults: Int): List<Address>? =
    try {
        getFromLocation(latitude, longitude, maxResults)
    } catch (e: IOException) {
        null
    }

/**
 * Asks the device for one fresh location fix and reports it once to [listener]; used when the
 * fused provider has no last location.
 */
class LocationProvider(private val activity: Activity, private val listener: OnLocationDetectionListener) {

    interface OnLocationDetectionListener {
        fun onLocationDetected(mLocation: Location)
    }

    @SuppressLint("MissingPermission")
    fun startLocating() {
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val provider = if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) LocationManager.GPS_PROVIDER
        else LocationManager.NETWORK_PROVIDER
        manager.requestLocationUpdates(provider, 0L, 0f, object : LocationListener {
            override fun onLocationChanged(location: Location) {
                manager.removeUpdates(this)
                if (!activity.isFinishing) listener.onLocationDetected(location)
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderEnabled(provider: String) {}
            override fun onProviderDisabled(provider: String) {}
        }, Looper.getMainLooper())
    }
}
