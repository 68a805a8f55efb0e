/*
 * Registers one activity lifecycle listener on the application, covering create, start, resume,
 * pause, stop, save-state and destroy events.
 */
package au.com.ralrorix.presentation.extensions

import android.app.Activity
import android.app.Application
import android.os.Bundle

// Every lifecycle hook is still a stub and throws when invoked.
fun Application.applyAutoInjector() {
    // From this call on, the application reports the lifecycle events of each of its activities to
    // this listener.
    registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
            TODO("not implemented")
        }

        override fun onActivityPaused(activity: Activity?) {
            TODO("not implemented")
        }

        override fun onActivityResumed(activity: Activity?) {
            TODO("not implemented")
        }

        override fun onActivityStarted(activity: Activity?) {
            TODO("not implemented")
        }

        // Called while an activity saves its state, with the bundle that state goes into.
        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
            TODO("not implemented")
        }

        override fun onActivityStopped(activity: Activity?) {
            TODO("not implemented")
        }

        override fun onActivityDestroyed(activity: Activity?) {
            TODO("not implemented")
        }
    })
}
