package au.com.ralrorix.navigation

import android.content.Context
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus

object SplitInstall {
    fun download(
        c: Context,
        dynamicModule: String,
        installedAction: () -> Unit
    ) {

        val splitInstallManager = SplitInstallManagerFactory.create(c)

        val request = SplitInstallRequest
            .newBuilder()
            .addModule(dynamicModule)
            .build()

        // Only INSTALLED runs the action. Progress, failure and cancellation updates are ignored,
        // so the caller gets no callback then. Once the install ends, or cannot start, the
        // listener is unregistered, so it runs its action once and holds the context no longer.
        lateinit var listener: SplitInstallStateUpdatedListener
        listener = SplitInstallStateUpdatedListener { state ->
            if (state.status() == SplitInstallSessionStatus.INSTALLED) {
                installedAction()
            }
            if (state.status() == SplitInstallSessionStatus.INSTALLED || state.status() == SplitInstallSessionStatus.FAILED
                || state.status() == SplitInstallSessionStatus.CANCELED) {
                splitInstallManager.unregisterListener(listener)
            }
        }

        // Registered before startInstall so no update from this session is missed.
        splitInstallManager.registerListener(listener)

        splitInstallManager.startInstall(request)
            .addOnFailureListener { splitInstallManager.unregisterListener(listener) }
    }
}
