/*
 * Forwards file and thumbnail uploads to the data source; a null thumbnail is handed on as it is.
 */
package au.com.ralrorix.chat.data.repository

import au.com.ralrorix.chat.data.datasource.FileUploadDataSource
import au.com.ralrorix.chat.domain.model.DMessageFile
import au.com.ralrorix.chat.domain.repository.FileUploadRepository
import io.reactivex.Single
import okhttp3.MultipartBody

class FileUploadRepositoryImpl (private val fileUploadDataSource: FileUploadDataSource) :
    FileUploadRepository {

    override fun uploadFile(file: MultipartBody.Part,thumbnail:MultipartBody.Part?): Single<DMessageFile> {
        // The empty success callback leaves the emitted file model unchanged.
        return fileUploadDataSource.uploadFile(file,thumbnail).doOnSuccess {  }
    }


}
