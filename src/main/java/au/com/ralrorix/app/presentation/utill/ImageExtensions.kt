package au.com.ralrorix.app.presentation.utill

import android.graphics.PointF
import android.widget.ImageView
import au.com.ralrorix.R
import au.com.ralrorix.presentation.extensions.loadImage as loadPlaceholderImage
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import jp.wasabeef.glide.transformations.gpu.VignetteFilterTransformation

/**
 * Loads [imgUrl] into the view; [placeholder] (a drawable id, 0 for none) shows until it arrives and
 * when it fails.
 */
fun ImageView.loadImage(imgUrl: String?, placeholder: Int = R.drawable.ic_pet_place_holder) =
    loadPlaceholderImage(imgUrl, placeholder)

/**
 * Loads [imgUrl] cropped to the view with darkened edges, the look of the app's grids and lists.
 */
fun ImageView.loadVignetteImage(imgUrl: String?) {
    Glide.with(this).load(imgUrl)
        .transform(
            CombinedTransformation(
                CenterCrop(),
                VignetteFilterTransformation(PointF(0.5f, 0.5f), floatArrayOf(0f, 0f, 0f), 0.3f, 0.9f)
            )
        )
        .placeholder(R.drawable.ic_pet_place_holder)
        .error(R.drawable.ic_pet_place_holder)
        .into(this)
}

/**
 * Loads [imgUrl] as an animated GIF.
 */
fun ImageView.loadGifImage(imgUrl: String?) {
    Glide.with(this).asGif().load(imgUrl).placeholder(R.drawable.ic_pet_place_holder).into(this)
}

@JvmName("loadVignetteImageIn")
fun loadVignetteImage(imageView: ImageView, imgUrl: String?) = imageView.loadVignetteImage(imgUrl)
