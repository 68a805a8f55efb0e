/*
 * Forwards single image uploads to the image data source.
 */
package au.com.ralrorix.chat.data.repository

import au.com.ralrorix.chat.data.datasource.ImageDataSource
import au.com.ralrorix.chat.domain.model.DImage
import au.com.ralrorix.chat.domain.repository.ImageRepository
import io.reactivex.Single
import okhttp3.MultipartBody

class ImageRepositoryImpl(
    private val imageDataSource: ImageDataSource
) : ImageRepository {

    override fun uploadFile(file: MultipartBody.Part): Single<DImage> {
        // The empty success callback emits the data source's image model unchanged, and errors
        // propagate as they arrive.
        return imageDataSource.uploadFile(file).doOnSuccess {  }
    }

}
