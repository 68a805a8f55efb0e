/*
 * Uploads one multipart image part and emits a single image model.
 */
package au.com.ralrorix.chat.data.datasource

import au.com.ralrorix.chat.domain.model.DImage
import io.reactivex.Single
import okhttp3.MultipartBody

interface ImageDataSource {
    fun uploadFile(file: MultipartBody.Part): Single<DImage>
}
