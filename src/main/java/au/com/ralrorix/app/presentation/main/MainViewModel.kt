package au.com.ralrorix.app.presentation.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import au.com.ralrorix.app.domain.usecase.NotificationUseCase
import au.com.ralrorix.network.ErrorHandler
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.setError
import au.com.ralrorix.presentation.setLoading
import au.com.ralrorix.presentation.setSuccess

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Backs the main screen's notification badge. Logout and the app link are in MainViewModule.
 */
class MainViewModel(private val notificationUseCase: NotificationUseCase) : ViewModel() {

    /**
     * How many notifications of the newest page are unread; 0 means the badge is hidden.
     */
    val unreadCountLiveData = MutableLiveData<Resource<Int>>()
    private val compositeDisposable = CompositeDisposable()

    /**
     * Counts the unread notifications (no read_at) of the first page, which holds the newest.
     */
    fun getUnreadCount() {
        unreadCountLiveData.setLoading()
        compositeDisposable.add(notificationUseCase.getAllNotification(1, null)
            .subscribeOn(Schedulers.io())
            .map { page -> page.payload?.count { it.readAt.isNullOrEmpty() } ?: 0 }
            .subscribe(
                { unreadCountLiveData.setSuccess(it) },
                { unreadCountLiveData.setError(ErrorHandler.getApiErrorMessage(it)) })
        )
    }

    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }
}
