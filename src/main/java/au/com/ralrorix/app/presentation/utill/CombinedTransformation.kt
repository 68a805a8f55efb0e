/*
 * Chains several Glide bitmap transformations into one, so they can be set as a single transform
 * option. Each result is fed into the next in the order given.
 */
package au.com.ralrorix.app.presentation.utill

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import java.security.MessageDigest

class CombinedTransformation(vararg val transformations: Transformation<Bitmap>) :
    Transformation<Bitmap> {

    override fun transform(
        context: Context,
        resource: Resource<Bitmap>,
        outWidth: Int,
        outHeight: Int
    ): Resource<Bitmap> {
        var transformedBitmap = resource
        for (transformation in transformations) {
            // Each step receives the previous step's output; with no transformations the original
            // resource comes back unchanged.
            transformedBitmap = transformation.transform(context, transformedBitmap, outWidth, outHeight)
        }
        return transformedBitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Every inner key is written in order, so the disk cache tells apart different chains and
        // different orderings.
        for (transformation in transformations) {
            transformation.updateDiskCacheKey(messageDigest)
        }
    }
}
