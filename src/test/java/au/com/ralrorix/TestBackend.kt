package au.com.ralrorix

import backend.BackendServer
import java.util.concurrent.atomic.AtomicInteger

/** The backend stand-in on the port of the app's base_url setting, started once for all tests. */
object TestBackend {
    private val next = AtomicInteger()

    fun start(): BackendServer = server

    private val server: BackendServer by lazy { BackendServer.start(8080) }

    /** An e-mail address no other test has used. */
    fun newEmail() = "user${System.nanoTime()}-${next.incrementAndGet()}@example.com"
}
