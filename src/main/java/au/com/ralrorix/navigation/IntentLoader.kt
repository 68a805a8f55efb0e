package au.com.ralrorix.navigation

import android.content.Intent

/**
 * The application id that every screen is declared under, whatever package its class is in.
 */
private const val PACKAGE_NAME = "au.com.ralrorix"

fun String.loadClassOrNull(): Class<out Any>? = try {
    Class.forName(this)
} catch (e: ClassNotFoundException) {
    null
}

/**
 * An explicit intent for the activity of this class name, or null when the class isn't there.
 */
fun String.loadIntentOrNull(): Intent? =
    loadClassOrNull()?.let { Intent(Intent.ACTION_VIEW).setClassName(PACKAGE_NAME, this) }
