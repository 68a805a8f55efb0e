/*
 * Loads a page of blocked users and unblocks a user through UserUseCase, publishing loading,
 * success or error states on two LiveData fields. Each request subscribes on the io scheduler and
 * is added to compositeDisposable, which onCleared disposes along with the ViewModel. Paging
 * values from each list response are kept in currentPage, lastPage and the shared Paging.perPage
 * for the next request.
 */
package au.com.ralrorix.app.presentation.blocked_users

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import au.com.ralrorix.app.domain.model.DBlockedUser
import au.com.ralrorix.app.domain.usecase.UserUseCase
import au.com.ralrorix.app.presentation.utill.Paging
import au.com.ralrorix.models.Success
import au.com.ralrorix.network.ErrorHandler
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.setError
import au.com.ralrorix.presentation.setLoading
import au.com.ralrorix.presentation.setSuccess

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class BlockedUserViewModel(private val userUseCase: UserUseCase) : ViewModel() {

    /**
     * Set on subscription. getBlockedUsers and unblockUser reset it on both success and error.
     */
    var isLoading = false
    /**
     * Stays 0 until a response carries paginator.lastPage; a later response without one keeps the
     * previous value.
     */
    var lastPage = 0

    /**
     * Sent as the page number by getBlockedUsers; this class only overwrites it with the server's
     * currentPage, falling back to 1.
     */
    var currentPage = 1
    val liveDataBlockedUsers = MutableLiveData<Resource<List<DBlockedUser>>>()
    val liveDataUnblockUser = MutableLiveData<Resource<Success>>()

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }

    fun getBlockedUsers() {
        compositeDisposable.add(
            userUseCase.getBlockedUsers(currentPage, Paging.perPage)
                .doOnSubscribe {
                    isLoading = true
                    liveDataBlockedUsers.setLoading()
                }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    isLoading = false
                    // When payload is null no success state is set, so liveDataBlockedUsers keeps
                    // the loading state set in doOnSubscribe.
                    it.payload?.let { users ->
                        liveDataBlockedUsers.setSuccess(users.toMutableList())
                    }

                    // Example: a paginator with currentPage null, perPage 20 and lastPage 4 gives
                    // currentPage 1, Paging.perPage 20 and lastPage 4. If the response has no
                    // paginator at all, all three keep their earlier values.
                    it.paginator?.let { paginator ->
                        currentPage = paginator.currentPage ?: 1
                        // Paging.perPage is shared, so a page size sent by the server also
                        // applies to later requests that read it.
                        Paging.perPage = paginator.perPage ?: Paging.perPage
                        lastPage = paginator.lastPage ?: lastPage
                    }
                }, {
                    isLoading = false
                    liveDataBlockedUsers.setError(ErrorHandler.getApiErrorMessage(it))
                })
        )
    }

    fun unblockUser(userId: String) {
        compositeDisposable.add(
            userUseCase.unblockUser(userId)
                .doOnSubscribe {
                    isLoading = true
                    liveDataUnblockUser.setLoading()
                }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    isLoading = false
                    liveDataUnblockUser.setSuccess(it)
                }, {
                    isLoading = false
                    liveDataUnblockUser.setError(ErrorHandler.getApiErrorMessage(it))
                })
        )
    }

}
