/*
 * Exercises the HTTP layer against the test backend. SupportInterceptor adds the token to each
 * request and reports 401 and 500 answers to its callback, the generated APIs map server JSON onto
 * models, and ErrorHandler turns failures into text. setUp starts the backend and installs a
 * callback that appends every reported code to codes, which each test checks in order.
 */
package au.com.ralrorix.network

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import au.com.ralrorix.TestBackend
import au.com.ralrorix.client.apis.AuthApi
import au.com.ralrorix.client.apis.ProfileApi
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val interceptor by lazy { app.get<SupportInterceptor>() }
    /**
     * Every code reported by the interceptor, in the order it arrived.
     */
    private val codes = mutableListOf<Int?>()

    @Before
    fun setUp() {
        TestBackend.start()
        interceptor.setAuthCallBackListner(object : SupportInterceptor.AuthenticatorCallBack {
            override fun onUnAuthorizedResponse(responseCode: Int?) {
                codes.add(responseCode)
            }
        })
    }

    private fun register(email: String) = app.get<AuthApi>()
        .registerPost("device", "android", "Ann Lee", null, email, "secret123", "secret123", "")
        .blockingGet().payload!!

    @Test
    fun storedTokenReachesEachRequestAndSnakeCaseKeysMapOntoTheModel() {
        val email = TestBackend.newEmail()
        val user = register(email)
        assertEquals("Ann Lee", user.fullName)

        // The token is set on the interceptor alone, with no write to preferences, and the request
        // is still authorised.
        interceptor.accessToken = user.accessToken
        val profile = app.get<ProfileApi>().profileGet().blockingGet().payload!!
        assertEquals(user.id, profile.id)
        assertEquals(email, profile.email)
        // An empty list shows that no error code was reported for the successful call.
        assertEquals(listOf<Int?>(), codes)
    }

    @Test
    fun unauthorisedAndServerErrorsReachTheCallback() {
        // An unknown token draws a 401, which surfaces as an HttpException and is also reported
        // once to the callback.
        interceptor.accessToken = "no-such-token"
        val failure = app.get<ProfileApi>().profileGet().test().awaitDone(5, java.util.concurrent.TimeUnit.SECONDS)
        failure.assertError(HttpException::class.java)
        assertEquals(listOf<Int?>(401), codes)

        // The second interceptor answers 500 without touching the network. SupportInterceptor runs
        // first and sees that response on its way back.
        val failing = OkHttpClient.Builder().addInterceptor(interceptor).addInterceptor {
            Response.Builder().request(it.request()).protocol(Protocol.HTTP_1_1).code(500).message("Error")
                .body(ResponseBody.create(null, "")).build()
        }.build()
        // The URL is never contacted; close releases the response body.
        failing.newCall(Request.Builder().url("http://127.0.0.1:8080/api/profile").build()).execute().close()
        assertEquals(listOf<Int?>(401, 500), codes)
    }

    @Test
    fun errorHandlerGivesTheServersMessage() {
        val email = TestBackend.newEmail()
        register(email)
        val error = app.get<AuthApi>().loginPost("device", "android", email, "wrong-password", "")
            .test().awaitDone(5, java.util.concurrent.TimeUnit.SECONDS).errors().single()
        // For an HTTP error, the server's message is returned; for any other throwable, the
        // throwable's own message is returned.
        assertEquals("These credentials do not match our records.", ErrorHandler.getApiErrorMessage(error))
        assertEquals("boom", ErrorHandler.getApiErrorMessage(IllegalStateException("boom")))
    }
}
