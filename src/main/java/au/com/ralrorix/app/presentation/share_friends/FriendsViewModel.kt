/*
 * Loads a user's followers in pages, either as a plain list or as a search result, and shares a
 * pet post with a chosen set of user IDs. getMyFollowers and searchMyFollowers send the same
 * request and differ only in which LiveData receives the loading, success or error state. Both
 * update the shared paging fields currentPage, lastPage and Paging.perPage. Every subscription
 * goes into one CompositeDisposable, which onCleared disposes.
 */
package au.com.ralrorix.app.presentation.share_friends

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.usecase.PetPostUseCase
import au.com.ralrorix.app.domain.usecase.UserUseCase
import au.com.ralrorix.app.presentation.utill.Paging
import au.com.ralrorix.core.model.DUser
import au.com.ralrorix.network.ErrorHandler
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.setError
import au.com.ralrorix.presentation.setLoading
import au.com.ralrorix.presentation.setSuccess

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class FriendsViewModel(private val userUseCase: UserUseCase, private val petPostUseCase: PetPostUseCase) : ViewModel() {
    private val liveData = MutableLiveData<Resource<PaginationResponse<DUser>>>()
    private val searchLiveData = MutableLiveData<Resource<PaginationResponse<DUser>>>()
    private val postShareLiveData = MutableLiveData<Resource<Any>>()
    /**
     * Sent as the page number of every follower request. Nothing here advances it, so callers set
     * it before asking for another page, and a response with paging data overwrites it.
     */
    var currentPage = 1
    var lastPage = 0
    private val compositeDisposable = CompositeDisposable()
    /**
     * Shared by both follower methods: true from the moment a request is subscribed until it
     * succeeds or fails.
     */
    var isLoadingMyPets = false
    /**
     * Passed as it is to postShare when sharePetPost runs, so the IDs must be set before that
     * call.
     */
    var friends: ArrayList<Int>? = null

    fun getLiveData(): MutableLiveData<Resource<PaginationResponse<DUser>>> {
        return liveData
    }

    fun getSearchLiveData(): MutableLiveData<Resource<PaginationResponse<DUser>>> {
        return searchLiveData
    }

    fun getPostShareLiveData(): MutableLiveData<Resource<Any>> {
        return postShareLiveData
    }

    fun getMyFollowers(userId: String, follower_name: String?){
        compositeDisposable.add(userUseCase.getUserFollowers(userId, follower_name, currentPage)
            .doOnSubscribe {
                liveData.setLoading()
                isLoadingMyPets = true
            }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {response ->
                    isLoadingMyPets = false
                    liveData.setSuccess(response)
                    // Paging fields change only when the response carries a paginator with a
                    // non-null to. For example, currentPage 2, perPage 20 and to 40 give
                    // currentPage 2, Paging.perPage 20 and lastPage 40.
                    response.paginator?.to?.let {
                        response.paginator?.also { paginator ->
                            currentPage = paginator.currentPage!!
                            Paging.perPage = paginator.perPage!!
                            lastPage = paginator.to!!
                        }
                    }
                },
                {e ->
                    isLoadingMyPets = false
                    liveData.setError(ErrorHandler.getApiErrorMessage(e))
                }
            )
        )
    }

    fun searchMyFollowers(userId: String, follower_name: String){
        compositeDisposable.add(userUseCase.getUserFollowers(userId, follower_name, currentPage)
            .doOnSubscribe {
                searchLiveData.setLoading()
                isLoadingMyPets = true
            }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {response ->
                    isLoadingMyPets = false
                    searchLiveData.setSuccess(response)
                    response.paginator?.to?.let {
                        response.paginator?.also { paginator ->
                            currentPage = paginator.currentPage!!
                            Paging.perPage = paginator.perPage!!
                            lastPage = paginator.to!!
                        }
                    }
                },
                {e ->
                    isLoadingMyPets = false
                    searchLiveData.setError(ErrorHandler.getApiErrorMessage(e))
                }
            )
        )
    }

    fun sharePetPost(postId:Int){
        // Unlike the follower methods, loading is set on the calling thread before the request is
        // built, not in doOnSubscribe.
        postShareLiveData.setLoading()
        compositeDisposable.add(petPostUseCase.postShare(postId, friends)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { response ->
                    postShareLiveData.setSuccess(response)
                },
                {
                    postShareLiveData.setError(ErrorHandler.getApiErrorMessage(it))
                }
            ))
    }

    override fun onCleared() {
        // Disposing cancels requests still running, so their callbacks no longer write to the
        // LiveData after the ViewModel is cleared.
        compositeDisposable.dispose()
        super.onCleared()
    }
}
