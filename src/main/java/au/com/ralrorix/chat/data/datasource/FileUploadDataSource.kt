/*
 * Uploads a message file and optional thumbnail as multipart parts, emitting one file model.
 */
package au.com.ralrorix.chat.data.datasource

import au.com.ralrorix.chat.domain.model.DMessageFile
import io.reactivex.Single
import okhttp3.MultipartBody

interface FileUploadDataSource {
    fun uploadFile(file: MultipartBody.Part,thumbnail:MultipartBody.Part?): Single<DMessageFile>
}
