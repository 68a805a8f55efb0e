package au.com.ralrorix.presentation.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings

/**
 * The device's Android id, sent with log-in and registration. (Context has a getDeviceId() member
 * of its own since API 34, which an extension can't stand in for.)
 */
@SuppressLint("HardwareIds")
fun getDeviceId(context: Context): String =
    Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

/**
 * The maker and model, e.g. "Google Pixel 4".
 */
fun Context.getDeviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

@JvmName("deviceNameOf")
fun getDeviceName(context: Context) = context.getDeviceName()

/**
 * True while the active network is connected.
 */
@SuppressLint("MissingPermission")
fun Context.isNetworkStatusAvailable(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected == true
}

@JvmName("isNetworkStatusAvailableFor")
fun isNetworkStatusAvailable(context: Context) = context.isNetworkStatusAvailable()
