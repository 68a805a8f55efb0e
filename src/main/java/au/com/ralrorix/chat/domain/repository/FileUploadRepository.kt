/*
 * Declares how a message file is uploaded as multipart data and returned as a DMessageFile.
 */
package au.com.ralrorix.chat.domain.repository

import au.com.ralrorix.chat.domain.model.DMessageFile
import io.reactivex.Single
import okhttp3.MultipartBody

interface FileUploadRepository{

    /**
     * The thumbnail part is nullable, so a file can be sent without one.
     */
    fun uploadFile(file: MultipartBody.Part, thumbnail: MultipartBody.Part?): Single<DMessageFile>
}
