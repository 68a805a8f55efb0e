/*
 * Uploads a chat file, with an optional thumbnail part, through ChatApi and converts the response
 * payload into a DMessageFile.
 */
package au.com.ralrorix.chat.datasource.remote

import au.com.ralrorix.chat.data.datasource.FileUploadDataSource
import au.com.ralrorix.chat.domain.model.DMessageFile
import au.com.ralrorix.chat.domain.model.mapToDomain
import au.com.ralrorix.client.apis.ChatApi
import io.reactivex.Single
import okhttp3.MultipartBody

class FileUploadDataSourceImpl(
    private val chatApi: ChatApi
) : FileUploadDataSource {
    override fun uploadFile(
        file: MultipartBody.Part,
        thumbnail: MultipartBody.Part?
    ): Single<DMessageFile> =
        chatApi
            .chatFilesPost(file, thumbnail)
            .map {
                // A null payload yields null here, which RxJava's map surfaces as an error rather
                // than a value.
                it.payload?.mapToDomain()
            }
}
