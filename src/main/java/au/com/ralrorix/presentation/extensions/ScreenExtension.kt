/*
 * Converts between pixels and density-independent units using display metrics, and sizes views
 * relative to screen height. The two conversions read the system Resources, while the other
 * helpers read the given Context.
 */
package au.com.ralrorix.presentation.extensions

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View

fun Float.pxToDp(): Float {
    // Divides by densityDpi over 160. At 480 dpi the factor is 3, so 300 px becomes 100 dp.
    return this / (Resources.getSystem().displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())
}

fun Int.dpToPx(): Float {
    return this * Resources.getSystem().displayMetrics.density
}

fun Float.dipsToPix(context: Context): Float {
    val resource   = context.resources
    var pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,this, resource.displayMetrics)
    return pixels
}

/**
 * Both sides come from screen height, so size 0.1 on a 2000 px screen gives a 200 by 200 square.
 * The layoutParams must already be set.
 */
fun View.setLayoutParams(size: Double, context: Context) {
    this.layoutParams.height = (size * context.getScreenHeight()).toInt()
    this.layoutParams.width = (size * context.getScreenHeight()).toInt()
}

fun Context.getScreenHeight(): Int = resources.displayMetrics.heightPixels
