/*
 * Runs the reset-password request and publishes its progress as Resource values in liveData, which
 * the screen observes. Each call adds its subscription to compositeDisposable, and onCleared
 * disposes all of them when the view model is discarded.
 */
package au.com.ralrorix.authentication.presentation.forgotpassword

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import au.com.ralrorix.authentication.domain.usecase.AuthUseCase
import au.com.ralrorix.models.Success
import au.com.ralrorix.network.ErrorHandler
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.setError
import au.com.ralrorix.presentation.setLoading
import au.com.ralrorix.presentation.setSuccess

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ForgotPasswordViewModel(private val authUseCase: AuthUseCase) : ViewModel() {

    val liveData = MutableLiveData<Resource<Success>>()

    private val compositeDisposable = CompositeDisposable()

    /**
     * The work is subscribed on the IO scheduler. Loading is set when the subscription starts,
     * then either success with the result or an error with the message ErrorHandler derives from
     * the throwable. The return value is the container's add result.
     */
    fun resetPassword(email: String): Boolean = compositeDisposable.add(
        authUseCase.resetPassword(email)
            .doOnSubscribe { liveData.setLoading() }
            .subscribeOn(Schedulers.io())
            .subscribe({
                // Success branch
                liveData.setSuccess(it)
            }, { throwable ->
                liveData.setError(ErrorHandler.getApiErrorMessage(throwable))
            })
    )

    override fun onCleared() {
        // Disposing cancels any request still running, so its callbacks cannot update liveData
        // after the screen is gone.
        compositeDisposable.dispose()
        super.onCleared()
    }

}
