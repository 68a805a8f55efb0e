package au.com.ralrorix.app.presentation.posts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DPetPost
import au.com.ralrorix.app.domain.usecase.PetPostUseCase
import au.com.ralrorix.app.domain.usecase.SettingUseCase
import au.com.ralrorix.client.models.PetPostRequest
import au.com.ralrorix.models.Success
import au.com.ralrorix.network.ErrorHandler
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.setError
import au.com.ralrorix.presentation.setLoading
import au.com.ralrorix.presentation.setSuccess

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Backs the screens that list, add, edit, like, delete and share a pet post. Each action has its
 * own LiveData, so an observer of one call never sees the states of another.
 */
class PetPostViewModel(
    private val petPostUseCase: PetPostUseCase,
    private val settingUseCase: SettingUseCase
) : ViewModel() {

    /**
     * The posts of a pet or of a user; both lists publish here.
     */
    val petPostLiveData = MutableLiveData<Resource<PaginationResponse<DPetPost>>>()
    val addPostLiveData = MutableLiveData<Resource<DPetPost>>()
    val updatePostLiveData = MutableLiveData<Resource<DPetPost>>()
    val likePostLiveData = MutableLiveData<Resource<DPetPost>>()
    val deletePostLiveData = MutableLiveData<Resource<Success>>()
    val appUrlLiveData = MutableLiveData<Resource<String>>()

    /**
     * The page getPetPostsByUserId requests; callers advance it to load the next page.
     */
    var currentPage = 1
    /**
     * Stays 0 until a response with a paginator arrives.
     */
    var lastPage = 0
    private var loading = false
    private val compositeDisposable = CompositeDisposable()

    /**
     * True while a list request runs, so a scroll listener does not start a second one.
     */
    fun isLoading(): Boolean = loading

    /**
     * A pet's posts, the first page only.
     */
    fun getPetPostsByPetId(petId: Int) {
        loading = true
        compositeDisposable.add(petPostUseCase.getPetPostsByPetId(petId)
            .doOnSubscribe { petPostLiveData.setLoading() }
            .subscribeOn(Schedulers.io())
            .subscribe({
                loading = false
                petPostLiveData.setSuccess(it, null)
            }, {
                loading = false
                petPostLiveData.setError(ErrorHandler.getApiErrorMessage(it))
            })
        )
    }

    /**
     * A user's posts, page currentPage; currentPage and lastPage then follow the paginator.
     */
    fun getPetPostsByUserId(userId: Int) {
        loading = true
        compositeDisposable.add(petPostUseCase.getPetPostsByUserId(userId, currentPage)
            .doOnSubscribe { petPostLiveData.setLoading() }
            .subscribeOn(Schedulers.io())
            .subscribe({
                it.paginator?.let { paginator ->
                    currentPage = paginator.currentPage ?: currentPage
                    lastPage = paginator.lastPage ?: lastPage
                }
                loading = false
                petPostLiveData.setSuccess(it, null)
            }, {
                loading = false
                petPostLiveData.setError(ErrorHandler.getApiErrorMessage(it))
            })
        )
    }

    fun addNewPetPost(petPost: PetPostRequest) {
        addPostLiveData.setLoading()
        compositeDisposable.add(petPostUseCase.addNewPetPost(petPost)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { addPostLiveData.setSuccess(it) },
                { addPostLiveData.setError(ErrorHandler.getApiErrorMessage(it)) })
        )
    }

    fun updatePost(postId: Int, caption: String) {
        updatePostLiveData.setLoading()
        compositeDisposable.add(petPostUseCase.updatePetPost(postId, caption)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { updatePostLiveData.setSuccess(it) },
                { updatePostLiveData.setError(ErrorHandler.getApiErrorMessage(it)) })
        )
    }

    /**
     * Likes the post, or takes the like back when userId already likes it.
     */
    fun toggleLikePost(userId: Int, postId: Int) {
        likePostLiveData.setLoading()
        compositeDisposable.add(petPostUseCase.toggleLikePost(userId, postId)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { likePostLiveData.setSuccess(it) },
                { likePostLiveData.setError(ErrorHandler.getApiErrorMessage(it)) })
        )
    }

    fun deletePetPost(postId: Int) {
        deletePostLiveData.setLoading()
        compositeDisposable.add(petPostUseCase.deletePetPost(postId)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { deletePostLiveData.setSuccess(it) },
                { deletePostLiveData.setError(ErrorHandler.getApiErrorMessage(it)) })
        )
    }

    /**
     * The app's store link, which the share sheet sends.
     */
    fun getAppUrl() {
        appUrlLiveData.setLoading()
        compositeDisposable.add(settingUseCase.getAppUrl()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { appUrlLiveData.setSuccess(it) },
                { appUrlLiveData.setError(ErrorHandler.getApiErrorMessage(it)) })
        )
    }

    override fun onCleared() {
        // Disposing cancels requests still in flight, so no LiveData is updated afterwards.
        compositeDisposable.dispose()
        super.onCleared()
    }
}
