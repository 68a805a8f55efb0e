/*
 * Holds the notification screen's state and runs the RxJava calls that fill it. Each method
 * subscribes on the IO scheduler and posts loading, success or error states into its own
 * MutableLiveData for the UI to observe. Every subscription joins one CompositeDisposable, which
 * onCleared disposes. getAllNotifications requests whatever page currentPage holds and, on
 * success, writes currentPage, lastPage and Paging.perPage back from the server's paginator. The
 * list and pet post loads share isLoading.
 */
package au.com.ralrorix.app.presentation.notification

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DPetPost
import au.com.ralrorix.app.domain.model.DPushNotification
import au.com.ralrorix.app.domain.usecase.NotificationUseCase
import au.com.ralrorix.app.domain.usecase.PetPostUseCase
import au.com.ralrorix.app.presentation.utill.Paging
import au.com.ralrorix.network.ErrorHandler
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.setError
import au.com.ralrorix.presentation.setErrorWithData
import au.com.ralrorix.presentation.setLoading
import au.com.ralrorix.presentation.setSuccess

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class NotificationViewModel(private val notificationUseCase: NotificationUseCase, private val petPostUseCase: PetPostUseCase) : ViewModel() {
    val liveData = MutableLiveData<Resource<PaginationResponse<DPushNotification>>>()
    val petPostLiveData = MutableLiveData<Resource<DPetPost>>()
    val markAsReadLiveData: MutableLiveData<Resource<DPushNotification>> = MutableLiveData()
    /**
     * Success and error both carry the list position and the item, so the UI can match the result
     * to its row even when removal fails.
     */
    val removeLiveData = MutableLiveData<Resource<Pair<Int, DPushNotification>>>()
    /**
     * Set by getAllNotifications and getPetPost and cleared when either call finishes, whether it
     * succeeds or fails.
     */
    var isLoading: Boolean = false
    /**
     * Stays 0 until a response with a paginator supplies it.
     */
    var lastPage = 0
    /**
     * Page sent on the next list request; starts at 1 and is overwritten by the server's value
     * after a success.
     */
    var currentPage = 1
    private val compositeDisposable = CompositeDisposable()

    fun getAllNotifications() {
        compositeDisposable.add(
            notificationUseCase.getAllNotification(currentPage, null).doOnSubscribe {
                // doOnSubscribe runs when subscribe is called, so loading is posted before the
                // request goes out.
                liveData.setLoading()
                isLoading = true
            }.subscribeOn(Schedulers.io()).subscribe({
                isLoading = false
                liveData.setSuccess(it)
                // Paging values change only when the paginator and its to field exist; for
                // example, a paginator with currentPage 2 and lastPage 5 leaves those two values
                // here.
                it.paginator?.to?.let { _ ->
                    // Keep the paging state of the view model in step with the server's paginator.
                    it.paginator?.apply {
                        this@NotificationViewModel.currentPage = this.currentPage!!
                        // Paging.perPage lives outside this view model, so the new value applies
                        // wherever Paging is read.
                        Paging.perPage = this.perPage!!
                        this@NotificationViewModel.lastPage = this.lastPage!!
                    }
                }
            }, {
                isLoading = false
                liveData.setError(ErrorHandler.getApiErrorMessage(it))
            })
        )
    }

    fun notificationsMarkAsRead(id: Int) {
        // Posted directly at call time, before the request is subscribed.
        markAsReadLiveData.setLoading()
        compositeDisposable.add(notificationUseCase.notificationsMarkAsRead(id).subscribeOn(Schedulers.io()).map {
            it
        }.subscribe({
            markAsReadLiveData.setSuccess(it)
        }, {
            markAsReadLiveData.setError(ErrorHandler.getApiErrorMessage(it))
        })
        )
    }

    fun getPetPost(id: Int) {
        // Set at call time, while loading is posted on subscribe.
        isLoading = true
        compositeDisposable.add(
            petPostUseCase.getPetPostByID(id).doOnSubscribe {
                petPostLiveData.setLoading()
            }.subscribeOn(Schedulers.io()).subscribe(
                {
                    petPostLiveData.setSuccess(it, null)
                    isLoading = false
                },
                {
                    petPostLiveData.setError(ErrorHandler.getApiErrorMessage(it))
                    isLoading = false
                }
            )
        )
    }

    fun removeNotification(position: Int, notification: DPushNotification) {
        removeLiveData.setLoading()
        // The notification id must be non-null; the !! throws before any request is built.
        compositeDisposable.add(notificationUseCase.removeNotification(notification.id!!).subscribeOn(Schedulers.io()).map {
            it
        }.subscribe({
            removeLiveData.setSuccess(Pair(position, notification))
        }, { removeLiveData.setErrorWithData((Pair(position, notification)), ErrorHandler.getApiErrorMessage(it)) }))
    }

    override fun onCleared() {
        // Disposing stops pending callbacks from posting to LiveData after the view model is
        // cleared.
        compositeDisposable.dispose()
        super.onCleared()
    }
}
