/*
 * Groups stateless UI helpers: a long toast, soft-keyboard dismissal, two Glide image loaders and
 * a fragment swap. Both loaders build an animated circular progress drawable that shows until the
 * URL loads. They differ only in the transformation applied to the loaded bitmap. The class holds
 * no state, so any instance can serve any screen that passes its own Context.
 */
package au.com.ralrorix.app.presentation.utill

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PointF
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import au.com.ralrorix.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.gpu.VignetteFilterTransformation

class BaseUtility {

    fun toast(context: Context, message: String) =
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()

    /**
     * Needs a view attached to the window whose keyboard should close. Its window token identifies
     * that window, and the flag 0 asks for no special hide behaviour.
     */
    fun hideKeyboard(activity: Activity, view: View) {
        val imm: InputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun loadImage(context: Context, url: String, iv: ImageView) {
        val circularProgressDrawable = CircularProgressDrawable(context)
        circularProgressDrawable.strokeWidth = 5f
        circularProgressDrawable.centerRadius = 20f
        circularProgressDrawable.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.colorAccent
            )
        )
        // The drawable only animates after start(); without this call the placeholder is a still
        // arc.
        circularProgressDrawable.start()
        // Crops the image to a circle, so a square avatar shows as round. The spinner stays in the
        // ImageView until the load finishes.
        Glide.with(context).load(url).fitCenter().apply(RequestOptions.circleCropTransform())
            .placeholder(circularProgressDrawable).into(iv)
    }

    /**
     * Lint flags the ignored result of transform, and the same options object is then handed to
     * apply.
     */
    @SuppressLint("CheckResult")
    fun loadNormalImage(context: Context, url: String, iv: ImageView) {
        val circularProgressDrawable = CircularProgressDrawable(context)
        circularProgressDrawable.strokeWidth = 5f
        circularProgressDrawable.centerRadius = 5f
        circularProgressDrawable.start()

        val radius = 12

        val requestOptions = RequestOptions()
        // Order matters: the vignette first shades the edges toward black around the centre point.
        // The corners are then rounded by 12 pixels, cutting through the already shaded image.
        requestOptions.transform(
            CombinedTransformation(
                VignetteFilterTransformation(
                    PointF(0.5f, 0.5f), floatArrayOf(0.0f, 0.0f, 0.0f), 0.27F, 0.97F
                ), RoundedCorners(radius)
            )
        )
        Glide.with(context).load(url).apply(requestOptions).placeholder(circularProgressDrawable)
            .into(iv)
    }

    /**
     * Puts the fragment into container id fl and records it on the back stack, so Back restores
     * the previous fragment. commit schedules the change rather than running it at once.
     */
    fun loadFragment(
        supportFragmentManager: FragmentManager,
        fragment: Fragment,
        fl: Int
    ) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(fl, fragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }
}
