/*
 * Runs a login request through AuthUseCase and publishes its progress on liveData as
 * Resource<PUser> states. Each call sets loading, maps the user to the domain model, subscribes on
 * the IO scheduler, maps the reply back, and reports either success or an error message from
 * ErrorHandler.
 */
package au.com.ralrorix.authentication.presentation.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import au.com.ralrorix.authentication.domain.usecase.AuthUseCase
import au.com.ralrorix.core.model.PUser
import au.com.ralrorix.core.model.mapToDomain
import au.com.ralrorix.core.model.mapToPresentation
import au.com.ralrorix.network.ErrorHandler
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.setError
import au.com.ralrorix.presentation.setLoading
import au.com.ralrorix.presentation.setSuccess
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class LoginViewModel constructor(private val authUseCase: AuthUseCase) : ViewModel() {
  val liveData = MutableLiveData<Resource<PUser>>()
  /**
   * Holds every login subscription so onCleared can cancel any that are still pending.
   */
  private val compositeDisposable = CompositeDisposable()
  fun login(pUser: PUser) {

    // Loading is set before subscribing, so observers see it ahead of any success or error.
    liveData.setLoading()
    compositeDisposable.add(
        authUseCase.login(
            mapToDomain(pUser)).subscribeOn(Schedulers.io()).map {
          mapToPresentation(
              it)
        }.subscribe(Consumer<PUser> { pUser -> liveData.setSuccess(pUser) },
            Consumer<Throwable> { t ->
              liveData.setError(
                  ErrorHandler.getApiErrorMessage(t))
            }))
  }

  override fun onCleared() {
    // Disposing stops pending requests from updating liveData after the view model is cleared.
    compositeDisposable.dispose()
    super.onCleared()
  }
}
