/*
 * Runs pet operations from PetUseCase on RxJava's IO scheduler and reports each one's loading,
 * success or error state through its own MutableLiveData, which the UI observes. Each public
 * method follows the same order: set its LiveData to loading, subscribe, then write the result or
 * an ErrorHandler message back to that same LiveData. Every subscription goes into one
 * CompositeDisposable, which onCleared disposes so that no callback fires after the ViewModel is
 * gone. Only getUserPets keeps paging state; it reads currentPage for each request and writes
 * currentPage, lastPage and the shared Paging.perPage from the response.
 */
package au.com.ralrorix.app.presentation.pets

import android.content.SharedPreferences

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.app.domain.model.DPetPost
import au.com.ralrorix.app.domain.model.DSpecies
import au.com.ralrorix.app.domain.usecase.PetUseCase
import au.com.ralrorix.app.presentation.utill.Paging
import au.com.ralrorix.models.Success
import au.com.ralrorix.network.ErrorHandler
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.setError
import au.com.ralrorix.presentation.setLoading
import au.com.ralrorix.presentation.setSuccess

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MultipartBody
import okhttp3.RequestBody

class PetViewModel(private val petUseCase: PetUseCase, private val sharedPreferences: SharedPreferences) : ViewModel() {

    /**
     * Holds one page of the user's pets plus its paginator, as returned by getUserPets.
     */
    val userPetLiveData = MutableLiveData<Resource<PaginationResponse<DPet>>>()
    val speciesLiveData = MutableLiveData<Resource<List<DSpecies>>>()
    val addPetLiveData = MutableLiveData<Resource<DPet>>()
    val updatePetLiveData = MutableLiveData<Resource<DPet>>()
    val updatePetAvatarLiveData = MutableLiveData<Resource<DPet>>()
    val followPetLiveData = MutableLiveData<Resource<DPet>>()
    val likePetLiveData = MutableLiveData<Resource<DPet>>()
    val deletePetLiveData = MutableLiveData<Resource<Success>>()
    val petLiveData = MutableLiveData<Resource<DPet>>()
    val allPetPostsLiveData = MutableLiveData<Resource<List<DPetPost>>>()
    val petPostByIDLiveData = MutableLiveData<Resource<List<DPetPost>>>()

    /**
     * Collects every subscription started here, so onCleared can stop all of them with a single
     * dispose call.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * The page number sent by getUserPets. It starts at 1 and is then replaced by the page the
     * server reports, not incremented here.
     */
    public var currentPage: Int = 1
    /**
     * Copied from the paginator's to value. It stays 0 until a response carries one.
     */
    var lastPage: Int = 0
    /**
     * True from the moment a getUserPets subscription starts until it succeeds or fails, so
     * callers can tell whether a page request is still in flight.
     */
    var isLoadingMyPets: Boolean = false


    /**
     * There is no observeOn in this chain, so the success and error callbacks run on an IO thread
     * rather than the main thread.
     */
    fun getPetDetails(petId: Int) {
        petLiveData.setLoading()
        compositeDisposable.add(
            petUseCase.getPet(petId)
                .subscribeOn(Schedulers.io())
                .map { it }
                .subscribe(
                    {
                        petLiveData.setSuccess(it, null)
                    },
                    {

                        petLiveData.setError(ErrorHandler.getApiErrorMessage(it))
                    })
        )
    }

    /**
     * Fetches page currentPage of the pets of userId, filtered by q. The loading state and the
     * in-flight flag are set in doOnSubscribe, so they change only when the request really starts.
     */
    fun getUserPets(userId: Int, q: String) {

        compositeDisposable.add(
                petUseCase.getUsersPets(userId, q, currentPage)
                        .doOnSubscribe { userPetLiveData.setLoading()
                        isLoadingMyPets = true}
                        .subscribeOn(Schedulers.io())
                        .subscribe({

                            // The flag is cleared before the result is published, so an observer
                            // that reacts to the new page already sees no request in flight.
                            isLoadingMyPets = false
                            userPetLiveData.setSuccess(it)
                                val paginator = it.paginator
                                // Paging state is only updated when the paginator reports a to
                                // value; otherwise currentPage, lastPage and Paging.perPage keep
                                // their previous values.
                                if (paginator?.to != null) {
                                    // Example: a paginator with currentPage 2, perPage 20 and to
                                    // 40 sets currentPage to 2, Paging.perPage to 20 and lastPage
                                    // to 40. Paging.perPage is shared state, so it affects every
                                    // other reader of Paging.
                                    paginator.let {
                                        currentPage = it!!.currentPage!!
                                        Paging.perPage = it!!.perPage!!
                                        lastPage = it!!.to!!
                                    }
                                }

                        },{

                            // The flag is cleared on failure too, so a failed page does not block
                            // later requests.
                            isLoadingMyPets = false
                            userPetLiveData.setError(ErrorHandler.getApiErrorMessage(it))

                        })
        )

    }

    fun getAllSpecies() {
        speciesLiveData.setLoading()
        compositeDisposable.add(
            petUseCase.getAllSpecies()
                .subscribeOn(Schedulers.io())
                .map { it }
                .subscribe(
                    {
                        speciesLiveData.setSuccess(it)
                    },
                    {
                        speciesLiveData.setError(ErrorHandler.getApiErrorMessage(it))
                    })
        )
    }

    fun addPet(pet: DPet) {
        addPetLiveData.setLoading()
        compositeDisposable.add(
            petUseCase.addPet(pet)
                .subscribeOn(Schedulers.io())
                .map { it }
                .subscribe(
                    { addPetLiveData.setSuccess(it) },
                    { addPetLiveData.setError(ErrorHandler.getApiErrorMessage(it)) })
        )
    }

    fun updatePet(pet: DPet) {
        updatePetLiveData.setLoading()
        compositeDisposable.add(
            petUseCase.updatePet(pet)
                .subscribeOn(Schedulers.io())
                .map { it }
                .subscribe(
                    { updatePetLiveData.setSuccess(it) },
                    { updatePetLiveData.setError(ErrorHandler.getApiErrorMessage(it)) })
        )
    }

    /**
     * Wraps the file as a multipart form part named "image" that uses the file's own name. OkHttp
     * reads the file only when the request body is written.
     */
    fun updatePetAvatar(image: File, petID: Int) {
        val requestFile = RequestBody.create(MultipartBody.FORM, image)
        val body = MultipartBody.Part.createFormData("image", image.name, requestFile)
        updatePetAvatarLiveData.setLoading()
        compositeDisposable.add(
            petUseCase.updatePetAvatar(body, petID)
                .subscribeOn(Schedulers.io())
                .map { it }
                .subscribe(
                    { updatePetAvatarLiveData.setSuccess(it) },
                    { updatePetAvatarLiveData.setError(ErrorHandler.getApiErrorMessage(it)) })
        )
    }

    /**
     * Publishes the pet that the use case's toggle call returns, so observers take the follow
     * state from the server's response.
     */
    fun followPet(followerId: Int, petId: Int) {
        followPetLiveData.setLoading()
        compositeDisposable.add(
            petUseCase.toggleFollowPet(followerId, petId)
                .subscribeOn(Schedulers.io())
                .map { it }
                .subscribe(
                    { followPetLiveData.setSuccess(it, null) },
                    { followPetLiveData.setError(ErrorHandler.getApiErrorMessage(it)) })
        )
    }
    /**
     * Works the same way as followPet, but uses the like toggle.
     */
    fun likePet(likeBy: Int, petId: Int) {
        likePetLiveData.setLoading()
        compositeDisposable.add(
            petUseCase.toggleLikePet(likeBy, petId)
                .subscribeOn(Schedulers.io())
                .map { it }
                .subscribe(
                    { likePetLiveData.setSuccess(it, null) },
                    { likePetLiveData.setError(ErrorHandler.getApiErrorMessage(it)) })
        )
    }

    fun deletePet(petId: Int) {
        deletePetLiveData.setLoading()
        compositeDisposable.add(
            petUseCase.deletePet(petId)
                .subscribeOn(Schedulers.io())
                .map { it }
                .subscribe(
                    { deletePetLiveData.setSuccess(it) },
                    { deletePetLiveData.setError(ErrorHandler.getApiErrorMessage(it)) })
        )
    }



    /**
     * Disposing the composite cancels pending requests. Anything added to it later is disposed
     * straight away instead of running.
     */
    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }

}
