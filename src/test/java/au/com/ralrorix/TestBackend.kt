package au.com.ralrorix

import android.os.Looper
import backend.BackendServer
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicInteger

/** The backend stand-in on the port of the app's base_url setting, started once for all tests. */
object TestBackend {
    private val next = AtomicInteger()

    /**
     * Starts the server once, and points LiveData's posts at this test's main looper: Robolectric
     * gives each test a new one, while androidx keeps the handler of the first.
     */
    fun start(): BackendServer? {
        androidx.arch.core.executor.ArchTaskExecutor.getInstance()
            .setDelegate(androidx.arch.core.executor.DefaultTaskExecutor())
        return server
    }

    /** Null when another test run on this machine already serves that port. */
    private val server: BackendServer? by lazy {
        try {
            BackendServer.start(8080)
        } catch (e: java.io.UncheckedIOException) {
            if (e.cause !is java.net.BindException) throw e
            null
        }
    }

    /** Runs the main looper until [done] holds: the app's calls answer on other threads. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /**
     * Taps [view]. ButterKnife lets one tap through until a handler of the main looper it first
     * saw re-enables taps; Robolectric gives each test a new main looper, so it is re-enabled here.
     */
    fun tap(view: android.view.View) {
        butterknife.internal.DebouncingOnClickListener::class.java.getDeclaredField("enabled")
            .apply { isAccessible = true }.setBoolean(null, true)
        view.performClick()
    }

    /** An e-mail address no other test has used. */
    fun newEmail() = "user${System.nanoTime()}-${next.incrementAndGet()}@example.com"
}
