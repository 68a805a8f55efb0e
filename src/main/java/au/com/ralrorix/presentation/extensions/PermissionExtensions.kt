/*
 * Runtime-permission and location helpers for an Activity, with top-level wrappers for Java
 * callers. isPermissionGranted checks permissions through the application context,
 * requestPermission asks for them through ActivityCompat, and isProviderEnabled reports whether
 * the GPS location provider is switched on.
 */
package au.com.ralrorix.presentation.extensions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.app.ActivityCompat

/**
 * Returns true only if every listed permission is granted. An empty argument list returns true,
 * and below API 23 no check is made at all.
 */
fun Activity.isPermissionGranted(vararg permissions: String): Boolean {
    // Permission is automatically granted on sdk<23 upon installation
    var granted = true
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        permissions.forEach {
            if (applicationContext.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED) {
                granted = false
            }
        }
    }
    return granted
}


fun Activity.requestPermission(permissions: Array<String>, requestCode: Int) {
    // The user's answer arrives later in the activity's onRequestPermissionsResult, carrying this
    // same requestCode.
    ActivityCompat.requestPermissions(this, permissions, requestCode)
}

fun Activity.isProviderEnabled(): Boolean {
    val manager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // Only GPS_PROVIDER is checked, so network-based location being on still returns false.
    return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
}

@JvmName("isPermissionGrantedTo")
fun isPermissionGranted(activity: Activity, vararg permissions: String) =
    activity.isPermissionGranted(*permissions)

@JvmName("requestPermissionFor")
fun requestPermission(activity: Activity, permissions: Array<String>, requestCode: Int) =
    activity.requestPermission(permissions, requestCode)
