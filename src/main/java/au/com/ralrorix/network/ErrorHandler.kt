package au.com.ralrorix.network

import au.com.ralrorix.client.models.ApiError
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.HttpException

/**
 * Turns a failed call into the message a user is shown: the server's own `message` when it sent
 * one, else what the failure says.
 */
object ErrorHandler {

    private val apiErrorAdapter =
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(ApiError::class.java)

    fun getApiErrorMessage(throwable: Throwable): String {
        val serverMessage = (throwable as? HttpException)?.response()?.errorBody()?.string()?.let {
            try {
                apiErrorAdapter.fromJson(it)?.message
            } catch (e: Exception) {
                null
            }
        }
        return serverMessage ?: throwable.message ?: "Oops, something went wrong. Please try again."
    }
}
