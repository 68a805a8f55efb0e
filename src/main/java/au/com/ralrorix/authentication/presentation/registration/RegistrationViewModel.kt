/*
 * Drives the sign-up screen. It maps the form's presentation user to the domain model and runs
 * account creation and the avatar upload through AuthUseCase on the io scheduler. Each call
 * reports loading, success or error on its own LiveData. Both subscriptions share one
 * CompositeDisposable, which onCleared disposes.
 */
package au.com.ralrorix.authentication.presentation.registration

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import au.com.ralrorix.authentication.domain.usecase.AuthUseCase
import au.com.ralrorix.core.model.DUser
import au.com.ralrorix.core.model.PUser
import au.com.ralrorix.core.model.mapToDomain
import au.com.ralrorix.core.model.mapToPresentation
import au.com.ralrorix.network.ErrorHandler
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.setError
import au.com.ralrorix.presentation.setLoading
import au.com.ralrorix.presentation.setSuccess
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Publishes sign-up on liveData and the avatar upload that may follow it on avatarLiveData.
 */
class RegistrationViewModel(private val authUseCase: AuthUseCase) : ViewModel() {

    val liveData = MutableLiveData<Resource<PUser>>()

    val avatarLiveData = MutableLiveData<Resource<DUser>>()

    private val compositeDisposable = CompositeDisposable()

    fun createAccount(pUser: PUser) {
        // Loading is set on the caller's thread before subscribing. No observeOn follows, so the
        // success and error callbacks run on an io thread.
        liveData.setLoading()
        compositeDisposable.add(
            authUseCase.createAccount(pUser.mapToDomain())
                .subscribeOn(Schedulers.io())
                .subscribe({ liveData.setSuccess(it!!.mapToPresentation()) },
                    { liveData.setError(ErrorHandler.getApiErrorMessage(it)) })
        )
    }

    /**
     * Sent as the form field "image" with the file's own name, like every avatar upload.
     */
    fun uploadAvatar(image: File) {
        // MultipartBody.FORM sends the file with the multipart/form-data media type, not a type
        // guessed from the file name.
        val body = MultipartBody.Part.createFormData(
            "image", image.name, RequestBody.create(MultipartBody.FORM, image)
        )
        avatarLiveData.setLoading()
        compositeDisposable.add(
            authUseCase.updateAvatar(body)
                .subscribeOn(Schedulers.io())
                .subscribe({ avatarLiveData.setSuccess(it!!) },
                    { avatarLiveData.setError(ErrorHandler.getApiErrorMessage(it)) })
        )
    }

    override fun onCleared() {
        // Disposing cancels any sign-up or upload still in flight, so none of their callbacks
        // updates the LiveData afterwards.
        compositeDisposable.dispose()
        super.onCleared()
    }
}
