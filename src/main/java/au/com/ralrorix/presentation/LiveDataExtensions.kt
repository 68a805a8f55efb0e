/*
 * Gives a MutableLiveData holding a Resource four helpers that each post a new Resource with a
 * chosen state. All of them use postValue, so they can be called from any thread. Delivery happens
 * later on the main thread, and several quick posts may reach observers only as the last one.
 * setLoading and setError carry over the data from value as it stands at call time, so a post
 * still pending is not seen.
 */
package au.com.ralrorix.presentation

import androidx.lifecycle.MutableLiveData

/**
 * Replaces both data and message outright with the arguments.
 */
fun <T> MutableLiveData<Resource<T>>.setSuccess(data: T, message: String? = null) {
    this.postValue(
        Resource(
            state = ResourceState.SUCCESS,
            data = data,
            message = message
        )
    )
}

/**
 * Keeps the previous data and sets message to null. For example, SUCCESS holding [a, b] becomes
 * LOADING holding [a, b].
 */
fun <T> MutableLiveData<Resource<T>>.setLoading() {
    val resource = Resource<T>(
        state = ResourceState.LOADING,
        data = value?.data
    )

    this.postValue(resource)
}

/**
 * Keeps the previous data, so a screen can still show it next to the error message, or null if
 * nothing was loaded.
 */
fun <T> MutableLiveData<Resource<T>>.setError(message: String? = null) {
    this.postValue(
        Resource<T>(
            state = ResourceState.ERROR,
            data = value?.data,
            message = message
        )
    )
}

/**
 * Unlike setError, this stores the given data in place of the previous data.
 */
fun <T> MutableLiveData<Resource<T>>.setErrorWithData(data: T, message: String? = null) {
    this.postValue(
        Resource(
            state = ResourceState.ERROR,
            data = data,
            message = message
        )
    )
}
