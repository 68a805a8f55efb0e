/*
 * Loads three paged lists for a user into separate LiveData: followed users, followed pets and
 * followers. It also toggles following for a given id. The three list loaders share currentPage,
 * lastPage and the isLoadingMyPets flag. Each loader requests the page held in currentPage, raises
 * the flag on subscription and clears it on either outcome, and on success copies paging values
 * from the response. Follow and unfollow call the same toggle endpoint and differ only in which
 * LiveData receives the result.
 */
package au.com.ralrorix.app.presentation.followers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DPet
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

class MyFollowViewModel(private val userUseCase: UserUseCase) : ViewModel() {
    private val compositeDisposable = CompositeDisposable()
    val myFollowingLiveData = MutableLiveData<Resource<PaginationResponse<DUser>>>()
    val myFollowersLiveData = MutableLiveData<Resource<PaginationResponse<DUser>>>()
    val myFollowingPetLiveData = MutableLiveData<Resource<PaginationResponse<DPet>>>()
    val liveDataFollowUser = MutableLiveData<Resource<DUser>>()
    val liveDataUnFollowUser = MutableLiveData<Resource<DUser>>()

    /**
     * Covers all three list requests, not only the pet list: it is true from subscription until
     * the success or error of whichever request ran last.
     */
    var isLoadingMyPets: Boolean = false
    /**
     * Page number sent with the next list request, starting at 1 and then overwritten with the
     * page the server reports. For example, a response with currentPage 2 and lastPage 5 leaves
     * this at 2, so calling again without changing it fetches page 2 again.
     */
    var currentPage: Int = 1
    /**
     * Stays 0 until a successful response with paginator.to set arrives.
     */
    var lastPage: Int = 0

    fun getMyFollowing(userId: String, following_name: String?) {
        compositeDisposable.add(userUseCase.getUserFollowing(userId, following_name, currentPage)
            .doOnSubscribe {
                myFollowingLiveData.setLoading()
                isLoadingMyPets = true
            }
            .subscribeOn(Schedulers.io())
            .subscribe({ data ->
                isLoadingMyPets = false
                myFollowingLiveData.setSuccess(data)
                // Paging values are copied only when paginator.to is non-null; a response without
                // it leaves currentPage and lastPage unchanged.
                if (data.paginator?.to != null) {
                    data.paginator?.let { paginator ->
                        currentPage = paginator.currentPage!!
                        // Paging.perPage is a shared global, written by whichever of the three
                        // lists answered last.
                        Paging.perPage = paginator.perPage!!
                        lastPage = paginator.lastPage!!
                    }
                }
            }, { e ->
                isLoadingMyPets = false
                myFollowingLiveData.setError(ErrorHandler.getApiErrorMessage(e))
            })
        )
    }

    /**
     * Same flow as getMyFollowing, but for followed pets, with results going into
     * myFollowingPetLiveData.
     */
    fun getMyFollowingPet(userId: String, following_pet_name: String?) {
        compositeDisposable.add(userUseCase.getUserFollowingPet(userId, following_pet_name, currentPage)
            .doOnSubscribe {
                myFollowingPetLiveData.setLoading()
                isLoadingMyPets = true
            }
            .subscribeOn(Schedulers.io())
            .subscribe({ data ->
                isLoadingMyPets = false
                myFollowingPetLiveData.setSuccess(data)
                if (data.paginator?.to != null) {
                    data.paginator?.let { paginator ->
                        currentPage = paginator.currentPage!!
                        Paging.perPage = paginator.perPage!!
                        lastPage = paginator.lastPage!!
                    }
                }
            }, { e ->
                isLoadingMyPets = false
                myFollowingPetLiveData.setError(ErrorHandler.getApiErrorMessage(e))
            })
        )
    }

    fun getMyFollowers(userId: String, follower_name: String?) {
        compositeDisposable.add(userUseCase.getUserFollowers(userId, follower_name, currentPage)
            .doOnSubscribe {
                myFollowersLiveData.setLoading()
                isLoadingMyPets = true
            }
            .subscribeOn(Schedulers.io())
            .subscribe({ data ->
                isLoadingMyPets = false
                myFollowersLiveData.setSuccess(data)
                if (data.paginator?.to != null) {
                    data.paginator?.let { paginator ->
                        currentPage = paginator.currentPage!!
                        Paging.perPage = paginator.perPage!!
                        lastPage = paginator.lastPage!!
                    }
                }
            }, { e ->
                isLoadingMyPets = false
                myFollowersLiveData.setError(ErrorHandler.getApiErrorMessage(e))
            })
        )
    }

    /**
     * Makes the same toggleFollowUser call as unFollowUser; only the LiveData that receives the
     * result differs.
     */
    fun followUser(followerId: Int) {
        // Unlike the list loaders, loading is set on the caller's thread before subscribing.
        liveDataFollowUser.setLoading()
        compositeDisposable.add(
            userUseCase.toggleFollowUser(followerId)
                .subscribeOn(Schedulers.io())
                .subscribe({ data ->
                    liveDataFollowUser.setSuccess(data, null)
                }, { e ->
                    liveDataFollowUser.setError(ErrorHandler.getApiErrorMessage(e))
                })
        )
    }

    fun unFollowUser(followerId: Int) {
        liveDataUnFollowUser.setLoading()
        compositeDisposable.add(
            userUseCase.toggleFollowUser(followerId)
                .subscribeOn(Schedulers.io())
                .subscribe({ data ->
                    liveDataUnFollowUser.setSuccess(data, null)
                }, { e ->
                    liveDataUnFollowUser.setError(ErrorHandler.getApiErrorMessage(e))
                })
        )
    }

    override fun onCleared() {
        // Cancels every pending request; a cancelled list request leaves isLoadingMyPets unchanged
        // because neither callback runs.
        compositeDisposable.dispose()
        super.onCleared()
    }

}
