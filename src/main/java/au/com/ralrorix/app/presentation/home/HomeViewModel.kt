/*
 * Loads pet posts page by page, either plain or filtered by search, and loads the filter options.
 * Each result is published as loading, success or error through two LiveData fields. Both post
 * loaders send currentPage and type, and hold isLoading for the span of the request. On success
 * they copy the server's paginator into currentPage, lastPage and Paging.perPage. All
 * subscriptions share one CompositeDisposable that is disposed when the ViewModel is cleared.
 */
package au.com.ralrorix.app.presentation.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DFilterList
import au.com.ralrorix.app.domain.model.DPetPost
import au.com.ralrorix.app.domain.usecase.PetPostUseCase
import au.com.ralrorix.app.presentation.utill.Paging
import au.com.ralrorix.network.ErrorHandler
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.setError
import au.com.ralrorix.presentation.setLoading
import au.com.ralrorix.presentation.setSuccess

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class HomeViewModel(private val petPostUseCase: PetPostUseCase) : ViewModel() {

    /**
     * Gathers every request's subscription so onCleared can dispose them together.
     */
    private val compositeDisposable = CompositeDisposable()
    val petPostLiveData: MutableLiveData<Resource<PaginationResponse<DPetPost>>> = MutableLiveData()
    val filterLiveData: MutableLiveData<Resource<DFilterList>> = MutableLiveData()
    /**
     * Set before a post request and cleared in both its success and error handlers; getFilters
     * leaves it alone.
     */
    var isLoading = false
    /**
     * Page sent with the next post request; success overwrites it with the server's page, and
     * failure after page 1 steps it back, so a failed page 3 leaves 2.
     */
    var currentPage = 1
    /**
     * Stays 0 until a paginator arrives.
     */
    var lastPage = 0
    var type: Int? = null
    var postType: ArrayList<Int>? = null
    var species: ArrayList<Int>? = null
    var country: String? = null
    var city: String? = null
    var state: String? = null
    var searchKey: String? = null
    fun getAllPetPosts() {
        isLoading = true
        compositeDisposable.add(petPostUseCase.getAllPetPosts(currentPage, type)
            .doOnSubscribe { petPostLiveData.setLoading() }
            .subscribeOn(Schedulers.io())
            .subscribe({
                petPostLiveData.setSuccess(it, null)
                // A response without a paginator leaves the page fields as they were.
                it.paginator?.let { paginator ->
                    currentPage = paginator.currentPage ?: throw NullPointerException()
                    // Written on Paging, not this instance, so the value is shared beyond this
                    // ViewModel.
                    Paging.perPage = paginator.perPage ?: throw NullPointerException()
                    lastPage = paginator.lastPage ?: throw NullPointerException()
                }
                isLoading = false
            }, {
                // A later page that failed is asked for again on the next scroll.
                if (currentPage > 1) currentPage -= 1
                petPostLiveData.setError(ErrorHandler.getApiErrorMessage(it))
                isLoading = false
            })
        )
    }

    fun getFilters() {
        filterLiveData.setLoading()
        compositeDisposable.add(petPostUseCase.getPostFilters()
            .subscribeOn(Schedulers.io())
            .map {
                return@map it
            }
            .subscribe({
                filterLiveData.setSuccess(it)
            }, {
                filterLiveData.setError(ErrorHandler.getApiErrorMessage(it))
            }))
    }

    /**
     * Follows the getAllPetPosts flow, but also sends the search and filter fields as they stand
     * at call time.
     */
    fun searchPosts() {
        isLoading = true
        compositeDisposable.add(
            petPostUseCase.filterPetPosts(
                searchKey,
                postType,
                species,
                country,
                city,
                state,
                currentPage,
                type
            )
                .doOnSubscribe { petPostLiveData.setLoading() }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    petPostLiveData.setSuccess(it, null)
                    // Page fields change only when the paginator's to value is present.
                    if (it.paginator?.to != null) {
                        it.paginator?.let { paginator ->
                            currentPage = paginator.currentPage ?: throw NullPointerException()
                            Paging.perPage = paginator.perPage ?: throw NullPointerException()
                            lastPage = paginator.lastPage ?: throw NullPointerException()
                        }
                    }
                    isLoading = false
                }, {
                    if (currentPage > 1) currentPage -= 1
                    petPostLiveData.setError(ErrorHandler.getApiErrorMessage(it))
                    isLoading = false
                })
        )
    }

    /**
     * Stops pending requests from posting to LiveData once the ViewModel is gone.
     */
    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }
}
