/*
 * Checks the launch path end to end. CoreActivity starts SplashActivity for a result with request
 * code 100, and the splash finishes with RESULT_OK after a delay of about two seconds. Once
 * CoreActivity receives that result, it loads the token saved in preferences into
 * SupportInterceptor. The main looper is advanced by fixed amounts so the splash delay is
 * bracketed on both sides.
 */
package au.com.ralrorix.core.ui

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import au.com.belvifen.splash.SplashActivity
import au.com.ralrorix.network.SupportInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CoreActivityTest {

    @Test
    fun launcherShowsTheSplashForTwoSecondsAndThenTakesTheSessionOn() {
        // The token is saved before CoreActivity is built, so it is there when the splash result
        // arrives.
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("pnut", Context.MODE_PRIVATE)
            .edit().putString("access_token", "t0k3n").commit()
        val core = Robolectric.buildActivity(CoreActivity::class.java).setup().get()
        val splash = shadowOf(core).nextStartedActivityForResult
        assertEquals(100, splash.requestCode)
        assertEquals(SplashActivity::class.java.name, splash.intent.component!!.className)

        val shown = Robolectric.buildActivity(SplashActivity::class.java, splash.intent).setup().get()
        // Still open at 1900 ms and finished at 2100 ms, which bounds the splash delay between
        // those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertFalse(shown.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(shown.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(shown).resultCode)

        // Only after the splash result is fed back is the stored token expected in the
        // interceptor.
        shadowOf(core).receiveResult(splash.intent, Activity.RESULT_OK, null)
        assertEquals("t0k3n", core.get<SupportInterceptor>().accessToken)
    }
}
