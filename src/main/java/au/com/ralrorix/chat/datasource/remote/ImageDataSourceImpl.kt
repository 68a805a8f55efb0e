/*
 * Uploads one image part through ImageApi and converts the response payload into a DImage within
 * the Single.
 */
package au.com.ralrorix.chat.datasource.remote

import au.com.ralrorix.chat.data.datasource.ImageDataSource
import au.com.ralrorix.chat.domain.model.DImage
import au.com.ralrorix.chat.domain.model.mapToDomain
import au.com.ralrorix.client.apis.ImageApi
import io.reactivex.Single
import okhttp3.MultipartBody

class ImageDataSourceImpl(
    private val imageApi: ImageApi
) : ImageDataSource {
    override fun uploadFile(
        file: MultipartBody.Part
    ): Single<DImage> =
        imageApi
            .imagePost(file)
            .map {
                // A null payload ends the Single with an error, since RxJava's map rejects null.
                it.payload?.mapToDomain()
            }
}
