/*
 * Supplies the main screen's start Intent from the main activity's class name; it may be null.
 */
package au.com.ralrorix.navigation.features

import android.content.Intent
import au.com.ralrorix.navigation.loadIntentOrNull

object MainNavigation : DynamicFeature<Intent> {
    override fun getDynamicStart() = MAIN.loadIntentOrNull()

    private const val MAIN = "au.com.ralrorix.app.presentation.main.MainActivity"
}
