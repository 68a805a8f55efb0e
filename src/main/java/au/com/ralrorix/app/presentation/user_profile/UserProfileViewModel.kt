/*
 * Runs profile and user actions for the screen and publishes each one's state through its own
 * LiveData of Resource. Each public method sets its LiveData to loading, subscribes to a use case
 * call on the io scheduler, and converts domain users to PUser where the result is a user. It then
 * posts either a success, sometimes with a fixed message, or the text produced by ErrorHandler.
 * Every subscription goes into one CompositeDisposable, which onCleared disposes. The constructor
 * passes the stored token to the interceptor before any method can run.
 */
package au.com.ralrorix.app.presentation.user_profile

import android.content.SharedPreferences

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import au.com.ralrorix.app.domain.usecase.ProfileUseCase
import au.com.ralrorix.app.domain.usecase.UserUseCase
import au.com.ralrorix.core.model.PUser
import au.com.ralrorix.core.model.mapToDomain
import au.com.ralrorix.core.model.mapToPresentation
import au.com.ralrorix.models.Success
import au.com.ralrorix.network.ErrorHandler
import au.com.ralrorix.network.SupportInterceptor
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.extensions.getToken
import au.com.ralrorix.presentation.setError
import au.com.ralrorix.presentation.setLoading
import au.com.ralrorix.presentation.setSuccess

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MultipartBody
import okhttp3.RequestBody

class UserProfileViewModel(
    private val profileUseCase: ProfileUseCase,
    private val userUseCase: UserUseCase,
    supportInterceptor: SupportInterceptor,
    sharedPreferences: SharedPreferences
) : ViewModel() {

    /**
     * Filled by getUserData with the signed-in profile from ProfileUseCase. liveDataUser below is
     * filled by getUserById with the user matching a given id.
     */
    val liveData = MutableLiveData<Resource<PUser>>()
    val liveDataUser = MutableLiveData<Resource<PUser>>()
    /**
     * followUser and unFollowUser both call the same toggleFollowUser. The toggle call, not the
     * method name, decides the resulting state. These two fields only let observers tell which
     * button started the request.
     */
    val liveDataFollowUser = MutableLiveData<Resource<PUser>>()
    val liveDataUnFollowUser = MutableLiveData<Resource<PUser>>()
    val updateProfileLiveData = MutableLiveData<Resource<PUser>>()
    val updateAvatarLiveData = MutableLiveData<Resource<PUser>>()

    /**
     * Block and unblock results are Success objects rather than users, so no presentation mapping
     * applies to them.
     */
    val liveDataUserBlock = MutableLiveData<Resource<Success>>()
    val liveDataUserUnblock = MutableLiveData<Resource<Success>>()

    /**
     * Holds every request started here so that onCleared can stop all of them with one call.
     */
    private val compositeDisposable = CompositeDisposable()

    init {
        // The token is read only once, when the ViewModel is built. A token stored later is not
        // passed on by this instance.
        supportInterceptor.setAccessToken(sharedPreferences.getToken())
    }

    fun updateProfile(pUser: PUser) {
        updateProfileLiveData.setLoading()
        // The map to PUser runs on the io thread after the use case emits. An exception thrown
        // while mapping reaches the error callback like a network failure would.
        compositeDisposable.add(profileUseCase.updateProfile(mapToDomain(pUser))
            .subscribeOn(Schedulers.io())
            .map { mapToPresentation(it) }
            .subscribe(
                { user ->
                    updateProfileLiveData.setSuccess(user, "Profile updated successfully.")
                },
                {
                    // ErrorHandler turns the throwable into a message that observers can show, so
                    // the raw exception is never posted.
                    updateProfileLiveData.setError(ErrorHandler.getApiErrorMessage(it))
                }
            ))
    }

    fun uploadAvatar(image: File) {
        // The file is sent as a multipart form part named "image", using the file's own name, for
        // example avatar.jpg.
        val requestFile = RequestBody.create(MultipartBody.FORM, image)
        val body = MultipartBody.Part.createFormData("image", image.getName(), requestFile)

        updateAvatarLiveData.setLoading()
        // This chain has no map step, so the domain user is converted to PUser inside the success
        // callback instead.
        compositeDisposable.add(profileUseCase.updateProfilePic(body)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { user ->
                    updateAvatarLiveData.setSuccess(
                        mapToPresentation(user!!),
                        "Profile picture updated successfully."
                    )
                },
                {
                    updateAvatarLiveData.setError(ErrorHandler.getApiErrorMessage(it))
                }
            ))
    }

    fun getUserData() {
        liveData.setLoading()
        compositeDisposable.add(profileUseCase.getProfile()
            .subscribeOn(Schedulers.io())
            .map { mapToPresentation(it) }
            .subscribe(
                { user ->
                    liveData.setSuccess(user, null)
                },
                {
                    liveData.setError(ErrorHandler.getApiErrorMessage(it))
                }
            ))
    }

    fun getUserById(userId: Int) {
        liveDataUser.setLoading()
        compositeDisposable.add(userUseCase.getUserById(userId)
            .subscribeOn(Schedulers.io())
            .map { mapToPresentation(it) }
            .subscribe(
                { user ->
                    liveDataUser.setSuccess(user, null)
                },
                {
                    liveDataUser.setError(ErrorHandler.getApiErrorMessage(it))
                }
            ))
    }

    fun followUser(followerId: Int) {
        liveDataFollowUser.setLoading()
        compositeDisposable.add(userUseCase.toggleFollowUser(followerId)
            .subscribeOn(Schedulers.io())
            .map { mapToPresentation(it) }
            .subscribe(
                { user ->
                    liveDataFollowUser.setSuccess(user, null)
                },
                {
                    liveDataFollowUser.setError(ErrorHandler.getApiErrorMessage(it))
                }
            ))
    }

    fun unFollowUser(followerId: Int) {
        liveDataUnFollowUser.setLoading()
        compositeDisposable.add(userUseCase.toggleFollowUser(followerId)
            .subscribeOn(Schedulers.io())
            .map { mapToPresentation(it) }
            .subscribe(
                { user ->
                    liveDataUnFollowUser.setSuccess(user, null)
                },
                {
                    liveDataUnFollowUser.setError(ErrorHandler.getApiErrorMessage(it))
                }
            ))
    }

    fun blockUser(userId: String) {
        liveDataUserBlock.setLoading()
        // Success is posted without a message. Only the loading, success and error states reach
        // observers.
        compositeDisposable.add(userUseCase.blockUser(userId)
            .subscribeOn(Schedulers.io())
            .map { it }
            .subscribe(
                { success ->
                    liveDataUserBlock.setSuccess(success)
                },
                {
                    liveDataUserBlock.setError(ErrorHandler.getApiErrorMessage(it))
                }
            ))
    }

    fun unblockUser(userId: String) {
        liveDataUserUnblock.setLoading()
        // Mirrors blockUser but reports through a separate LiveData, so block and unblock results
        // never overwrite each other.
        compositeDisposable.add(userUseCase.unblockUser(userId)
            .subscribeOn(Schedulers.io())
            .map { it }
            .subscribe(
                { success ->
                    liveDataUserUnblock.setSuccess(success)
                },
                {
                    liveDataUserUnblock.setError(ErrorHandler.getApiErrorMessage(it))
                }
            ))
    }

    override fun onCleared() {
        // Disposing before super stops pending requests from posting to LiveData after the
        // ViewModel is cleared. A disposed CompositeDisposable also disposes anything added to it
        // later.
        compositeDisposable.dispose()
        super.onCleared()
    }
}
