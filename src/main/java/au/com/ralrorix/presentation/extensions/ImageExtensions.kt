package au.com.ralrorix.presentation.extensions

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target

/**
 * Loads [url] into the view; [placeholder] (a drawable id, 0 for none) shows until it arrives.
 */
fun ImageView.loadImage(url: String?, placeholder: Int = 0) {
    Glide.with(this).load(url).placeholder(placeholder).into(this)
}

/**
 * Loads [url] cropped to a circle; null when there is no url to load.
 */
fun ImageView.loadImageRound(url: String?): Target<Drawable>? =
    if (url.isNullOrEmpty()) null else Glide.with(this).load(url).circleCrop().into(this)
