/*
 * Walks the app under Robolectric with a stack of activity controllers, each paired with the
 * intent that started it. After every step, the main looper is advanced three seconds. The loop
 * then follows whatever the top screen started, or pops a finished screen and delivers its result
 * to the one below, and it stops when neither happened.
 */
package au.com.ralrorix

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app as its host does (README: `mvn test -Dtest=AppLauncher`): launches the manifest's
 * launcher activity, starts what each screen starts, hands each finished screen's result back to its
 * caller, and prints every screen shown, saving each as target/screen-<n>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun launch() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val stack = ArrayDeque<Pair<ActivityController<out Activity>, Intent>>()
        fun start(intent: Intent) {
            // Only explicit intents work: the component's class is loaded by name and must be an
            // Activity, or this throws.
            val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            stack.addLast(Robolectric.buildActivity(type, intent).setup() to intent)
            // Runs work posted during setup before the screen is printed.
            shadowOf(Looper.getMainLooper()).idle()
            show(stack.last().first.get())
        }
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        while (true) {
            // idleFor moves the looper's clock forward, so posts delayed by up to three seconds
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            val (top, intent) = stack.last()
            // Reading the next started activity consumes it, so each start is followed once.
            val next = shadowOf(top.get()).nextStartedActivity
            when {
                next != null -> start(next)
                // The root screen is never popped: its finishing ends the loop through the else
                // branch.
                top.get().isFinishing && stack.size > 1 -> {
                    stack.removeLast()
                    val done = shadowOf(top.get())
                    top.pause().stop().destroy()
                    // The result is matched by the intent that started the finished screen,
                    // destructured before the pop.
                    shadowOf(stack.last().first.get()).receiveResult(intent, done.resultCode, done.resultIntent)
                    println("(${top.get().javaClass.simpleName} finished with result ${done.resultCode})")
                }
                else -> break
            }
        }
        println("Reached: ${stack.last().first.get().javaClass.name}")
    }

    private var shown = 0

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.name}")
        fun walk(view: View) {
            if (view is TextView && view.isShown && view.text.isNotBlank()) println("  " + view.text)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        // The counter is increased first, so the files start at screen-1.png.
        save(activity.window.decorView, File("target/screen-${++shown}.png"))
    }

    private fun save(view: View, file: File) {
        // A view that was never laid out has no size, and Bitmap.createBitmap refuses zero
        // dimensions, so nothing is saved.
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.path}")
    }
}
