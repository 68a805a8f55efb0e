/*
 * Sends a report through ReportUseCase and publishes its progress as Resource values in liveData:
 * loading on each call, then success with the returned DReport or an error message built by
 * ErrorHandler. The request is subscribed on the IO scheduler. Its subscription is kept in
 * compositeDisposable until onCleared disposes it.
 */
package au.com.ralrorix.app.presentation.report

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import au.com.ralrorix.app.domain.model.DReport
import au.com.ralrorix.app.domain.usecase.ReportUseCase
import au.com.ralrorix.network.ErrorHandler
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.setError
import au.com.ralrorix.presentation.setLoading
import au.com.ralrorix.presentation.setSuccess
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ReportViewModel constructor(
    private val reportUseCase: ReportUseCase
) : ViewModel() {

    val liveData = MutableLiveData<Resource<DReport>>()
    private val compositeDisposable = CompositeDisposable()


    /**
     * Each call sets loading and adds a new subscription. Earlier requests are not cancelled.
     */
    fun report(type: Int, reported_id: Int, name: String, email: String, message: String) {
        liveData.setLoading()

        compositeDisposable.add(
            reportUseCase
                .report(type,reported_id,name,email,message)
                .subscribeOn(Schedulers.io())
                .map {
                    it
                }
                .subscribe({
                    liveData.setSuccess(it)
                }, {
                    liveData.setError(ErrorHandler.getApiErrorMessage(it))
                }
                ))
    }

    /**
     * Disposing here stops any pending request from writing to liveData after the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }
}
