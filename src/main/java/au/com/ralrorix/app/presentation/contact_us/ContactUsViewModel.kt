/*
 * Runs two independent requests and publishes each as a Resource on its own LiveData: sending a
 * name, email and message through ContactUsUseCase, and fetching the profile through
 * ProfileUseCase. Each call marks its LiveData as loading, subscribes on the io scheduler, then
 * sets either the result or a message from ErrorHandler. Every subscription goes into one
 * CompositeDisposable, which is disposed when the ViewModel is cleared.
 */
package au.com.ralrorix.app.presentation.contact_us

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import au.com.ralrorix.app.domain.model.DContactUsRequest
import au.com.ralrorix.app.domain.usecase.ContactUsUseCase
import au.com.ralrorix.app.domain.usecase.ProfileUseCase
import au.com.ralrorix.core.model.PUser
import au.com.ralrorix.core.model.mapToPresentation
import au.com.ralrorix.network.ErrorHandler
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.setError
import au.com.ralrorix.presentation.setLoading
import au.com.ralrorix.presentation.setSuccess

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ContactUsViewModel(private val contactUsUseCase: ContactUsUseCase, private val profileUseCase: ProfileUseCase) :
    ViewModel() {
    private val compositeDisposable = CompositeDisposable()
    val liveData = MutableLiveData<Resource<DContactUsRequest>>()
    /**
     * Holds the profile after it has been converted into the PUser model by mapToPresentation.
     */
    val userLiveData = MutableLiveData<Resource<PUser>>()

    fun submitContactUsForm(
        name: String,
        email: String,
        message: String
    ) {
        // Loading is set on the caller's thread before the request is subscribed.
        liveData.setLoading()
        compositeDisposable.add(contactUsUseCase.submitContactUsForm(name, email, message)
            .subscribeOn(Schedulers.io())
            .map { data -> data }
            .subscribe({ data ->
                liveData.setSuccess(data, null)
            }, { e ->
                liveData.setError(ErrorHandler.getApiErrorMessage(e))
            })
        )
    }

    fun getUserData() {
        userLiveData.setLoading()
        compositeDisposable.add(profileUseCase.getProfile()
            .subscribeOn(Schedulers.io())
            .map { data -> data.mapToPresentation() }
            .subscribe({ data ->
                userLiveData.setSuccess(data, null)
            }, { e ->
                userLiveData.setError(ErrorHandler.getApiErrorMessage(e))
            })
        )

    }

    override fun onCleared() {
        // Disposing cancels any request still in flight, so its result or error never reaches the
        // LiveData.
        compositeDisposable.dispose()
        super.onCleared()
    }
}
