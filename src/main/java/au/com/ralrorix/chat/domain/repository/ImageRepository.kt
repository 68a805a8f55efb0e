/*
 * Declares a single multipart upload whose Single emits the resulting DImage.
 */
package au.com.ralrorix.chat.domain.repository

import au.com.ralrorix.chat.domain.model.DImage
import io.reactivex.Single
import okhttp3.MultipartBody

interface ImageRepository {

    fun uploadFile( file: MultipartBody.Part ): Single<DImage>
}
