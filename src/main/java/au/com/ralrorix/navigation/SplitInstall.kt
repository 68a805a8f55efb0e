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
        // so the caller gets no callback then.
        val listener = SplitInstallStateUpdatedListener { state ->
            if (state.status() == SplitInstallSessionStatus.INSTALLED) {
                installedAction()
            }
        }

        // Registered before startInstall so no update from this session is missed.
        splitInstallManager.registerListener(listener)

        splitInstallManager.startInstall(request)
    }
}
