/*
 * Supplies the authentication feature's start Intent from the login activity's class name; the
 * result may be null.
 */
package au.com.ralrorix.navigation.features

import android.content.Intent
import au.com.ralrorix.navigation.loadIntentOrNull

object AuthenticationNavigation : DynamicFeature<Intent> {
    override fun getDynamicStart() = LOGIN.loadIntentOrNull()

    private const val LOGIN = "au.com.ralrorix.authentication.presentation.login.LoginActivity"
}
