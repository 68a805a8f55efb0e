/*
 * Loads pages of users, either a general user list or one user's followers, and publishes each
 * result through liveUserListData as a loading, success or error state. Both loaders share
 * currentPage, lastPage, searchQuery and isLoading, so a caller sets or reads these between calls,
 * and each response overwrites currentPage and lastPage from its paginator. Every subscription
 * goes into one CompositeDisposable, which is disposed when the view model is cleared.
 */
package au.com.ralrorix.chat.presentation.ui.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import au.com.ralrorix.chat.domain.model.CUser
import au.com.ralrorix.chat.domain.model.PaginationResponse
import au.com.ralrorix.chat.domain.model.Paginator
import au.com.ralrorix.chat.domain.model.UserResponse
import au.com.ralrorix.chat.domain.usecase.UserUseCase
import au.com.ralrorix.chat.domain.usecase.UsersUseCase
import au.com.ralrorix.network.ErrorHandler
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.setError
import au.com.ralrorix.presentation.setLoading
import au.com.ralrorix.presentation.setSuccess
import au.com.ralrorix.presentation.utill.Paging
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class UserViewModel(

    private var userUseCase: UserUseCase,
    private var usersUseCase: UsersUseCase

) : ViewModel() {
    /**
     * Page sent with the next request; it starts at 1 and is replaced by the paginator's current
     * page after each response, so moving ahead is left to the caller.
     */
    var currentPage = 1
    /**
     * Null until a response supplies a last page; while null, isLastPage returns false.
     */
    var lastPage: Int? = null
    val liveUserListData = MutableLiveData<Resource<MutableList<CUser>>>()
    private val compositeDisposable = CompositeDisposable()
    /**
     * True from subscription until the stream ends in success or error, so a caller can skip
     * overlapping loads.
     */
    var isLoading = false
    var searchQuery: String? = null
    var key: String? = null
    /**
     * Plain equality: with currentPage 3 and lastPage 3 it is true, and with lastPage 5 it is
     * false.
     */
    fun isLastPage(): Boolean = currentPage == lastPage

    /**
     * Always sends aroundMe = 0, with the current searchQuery.
     */
    fun getUserList() {
        compositeDisposable.add(
            userUseCase.getUserList(
                currentPage = currentPage,
                aroundMe = 0,
                searchQuery = searchQuery
            )
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    // Runs on subscribe, so the loading state is posted before the request goes
                    // out.
                    isLoading = true
                    liveUserListData.setLoading()
                }
                .doAfterTerminate {
                    isLoading = false
                }
                .subscribe({
                    it.paginator?.currentPage?.let { current ->
                        currentPage = current.toInt()
                    }
                    // For this list, lastPage is taken from the paginator's to field.
                    it.paginator?.to?.let { last ->
                        lastPage = last.toInt()
                    }
                    it.paginator?.perPage?.let { value ->
                        value.toInt()
                    }

                    val model = it.users

                    //if there is nothing returned
                    if (model.isNullOrEmpty()) lastPage = currentPage
                    // For an empty or missing list, lastPage was just set to currentPage, so
                    // isLastPage reports true when that result is published.
                    liveUserListData.setSuccess(model.toMutableList())
                }, { e ->
                    liveUserListData.setError(
                        ErrorHandler.getApiErrorMessage(e)
                    )
                })
        )
    }

    /**
     * Unlike getUserList, a response with no payload posts nothing, so the loading state stays in
     * place.
     */
    fun getFollowersList(userId: String) {
        compositeDisposable.add(
            usersUseCase.getUserFollowers(
                userId = userId,
                searchQuery = searchQuery,
                currentPage = currentPage
            )
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    isLoading = true
                    liveUserListData.setLoading()
                }
                .doAfterTerminate {
                    isLoading = false
                }
                .subscribe({
                    it.paginator?.currentPage?.let { current ->
                        currentPage = current.toInt()
                    }
                    it.paginator?.lastPage?.let { last ->
                        lastPage = last.toInt()
                    }
                    // Stored in the shared Paging.perPage.
                    it.paginator?.perPage?.let { value ->
                        Paging.perPage = value.toInt()
                    }

                    //publish the returned users, if any
                    it.payload?.toMutableList()?.let { list ->
                        liveUserListData.setSuccess(list)
                    }
                }, { e ->
                    liveUserListData.setError(
                        ErrorHandler.getApiErrorMessage(e)
                    )
                })
        )
    }

    override fun onCleared() {
        // Disposing cancels any request still running, so its callbacks no longer post to
        // liveUserListData.
        compositeDisposable.dispose()
        super.onCleared()
    }
}
