/*
 * Runs the logout and app-URL requests on the io scheduler and publishes each one's progress as a
 * Resource in its own LiveData. Each call first marks its LiveData as loading, then sets success
 * or error from the subscription callbacks. All subscriptions share one CompositeDisposable, which
 * is disposed when the ViewModel is cleared.
 */
package au.com.ralrorix.app.presentation.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import au.com.ralrorix.app.domain.usecase.AuthUseCase
import au.com.ralrorix.app.domain.usecase.SettingUseCase
import au.com.ralrorix.models.Success
import au.com.ralrorix.network.ErrorHandler
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.setError
import au.com.ralrorix.presentation.setLoading
import au.com.ralrorix.presentation.setSuccess

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MainViewModule(
    private val authUseCase: AuthUseCase,
    private val settingUseCase: SettingUseCase
) : ViewModel() {

    /**
     * Holds the state of the latest logoutUser call; a second call overwrites whatever the first
     * one published.
     */
    val liveData = MutableLiveData<Resource<Success>>()
    val appUrlLiveData = MutableLiveData<Resource<String>>()

    private val compositeDisposable = CompositeDisposable()

    fun logoutUser() {
        liveData.setLoading()
        // No observeOn follows subscribeOn, so both callbacks run on the io scheduler thread. The
        // subscription is kept so that onCleared can cancel it.
        compositeDisposable.add(authUseCase.logoutUser()
            .subscribeOn(Schedulers.io())
            .map { it }
            .subscribe({
                liveData.setSuccess(it, null)
            }, {
                // Only the message that ErrorHandler derives from the throwable is published; the
                // throwable itself is dropped.
                liveData.setError(ErrorHandler.getApiErrorMessage(it))
            }))
    }

    fun getAppUrl() {
        appUrlLiveData.setLoading()
        compositeDisposable.add(settingUseCase.getAppUrl()
            .subscribeOn(Schedulers.io())
            .map { it }
            .subscribe({
                appUrlLiveData.setSuccess(it, null)
            }, {
                appUrlLiveData.setError(ErrorHandler.getApiErrorMessage(it))
            }))
    }

    override fun onCleared() {
        // Cancels any request still in flight, and any later add to a disposed CompositeDisposable
        // is disposed at once, so calls made after clearing never publish.
        compositeDisposable.dispose()
        super.onCleared()
    }
}
