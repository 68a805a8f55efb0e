/*
 * Sends the change-password request on an IO thread and publishes its progress through liveData as
 * loading, then success or error. Each subscription is held in a composite that is disposed when
 * the view model is cleared.
 */
package au.com.ralrorix.app.presentation.change_password

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import au.com.ralrorix.app.domain.usecase.AuthUseCase
import au.com.ralrorix.models.Success
import au.com.ralrorix.network.ErrorHandler
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.setError
import au.com.ralrorix.presentation.setLoading
import au.com.ralrorix.presentation.setSuccess

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ChangePasswordViewModel(private val authUseCase: AuthUseCase) : ViewModel() {

    val liveData = MutableLiveData<Resource<Success>>()
    private val compositeDisposable = CompositeDisposable()

    fun changePassword(oldPassword: String, password: String) {
        // Loading is set before subscribing, so the observer can show progress before the request
        // starts.
        liveData.setLoading()
        compositeDisposable.add(authUseCase.changePassword(oldPassword, password)
            .subscribeOn(Schedulers.io())
            .map { return@map it }
            .subscribe({
                liveData.setSuccess(it, "Password updated successfully.")
            }, {
                // The error is first converted into a readable message for the alert.
                liveData.setError(ErrorHandler.getApiErrorMessage(it))
            }))
    }

    override fun onCleared() {
        // Disposing cancels an in-flight request, so its callbacks stop updating liveData after
        // the screen is gone.
        compositeDisposable.dispose()
        super.onCleared()
    }
}
