package au.com.ralrorix.app

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import au.com.ralrorix.TestBackend
import au.com.ralrorix.app.ki.LoadFeatureKoin
import au.com.ralrorix.app.ki.injectFeature
import au.com.ralrorix.client.apis.AuthApi
import au.com.ralrorix.client.models.User
import au.com.ralrorix.network.SupportInterceptor
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.rules.ExternalResource
import org.koin.android.ext.android.get
import org.robolectric.Shadows.shadowOf

/**
 * A signed-in user of the feature against the backend stand-in: loads the feature's Koin modules
 * as its screens do, and runs the view models' io work on the test thread.
 */
class FeatureSession : ExternalResource() {

    val app: Application = ApplicationProvider.getApplicationContext()
    lateinit var user: User

    override fun before() {
        TestBackend.start()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        injectFeature()
        // Each test has a new Application whose Koin holds new API clients, while injectFeature
        // loads the feature once per process: declare the feature's singles again on this one.
        LoadFeatureKoin()
        user = signUp("Ann Lee")
    }

    override fun after() {
        RxJavaPlugins.reset()
    }

    /** Registers a new user and makes every request carry that user's token. */
    fun signUp(name: String): User {
        val user = app.get<AuthApi>()
            .registerPost("device", "android", name, null, TestBackend.newEmail(), "secret123", "secret123", "")
            .blockingGet().payload!!
        signIn(user)
        return user
    }

    /** Signs [user] in as log-in leaves a session: the token on requests and in the saved session. */
    fun signIn(user: User) {
        app.get<SupportInterceptor>().accessToken = user.accessToken
        app.getSharedPreferences("pnut", Context.MODE_PRIVATE).edit()
            .putString("access_token", user.accessToken).putInt("user_id", user.id!!).commit()
    }

    inline fun <reified T : Any> get(): T = app.get()
}

/** The data of the last value, once the main looper has delivered it; fails on an error. */
fun <T> LiveData<Resource<T>>.data(): T {
    shadowOf(Looper.getMainLooper()).idle()
    val resource = value!!
    assertEquals(resource.message, ResourceState.SUCCESS, resource.state)
    return resource.data!!
}
