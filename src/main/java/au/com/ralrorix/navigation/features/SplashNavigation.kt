/*
 * Supplies the splash start Intent from the splash activity's class name; it may be null.
 */
package au.com.ralrorix.navigation.features

import android.content.Intent
import au.com.ralrorix.navigation.loadIntentOrNull

object SplashNavigation : DynamicFeature<Intent> {
    override fun getDynamicStart() = SPLASH.loadIntentOrNull()

    private const val SPLASH = "au.com.belvifen.splash.SplashActivity"
}
