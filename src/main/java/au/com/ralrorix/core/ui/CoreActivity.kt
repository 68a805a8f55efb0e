/*
 * Decides where the app starts and chains its screens through activity results. A notification
 * flag, or an entity_id plus navigate_to pair, opens main directly with the notification data. The
 * unauth action clears preferences and opens login, and every other launch opens splash. Each
 * child screen returns a result to onActivityResult, which starts the next screen or finishes. The
 * stored token is read from sharedPreferences and handed to mTokenAuthenticator before main
 * starts.
 */
package au.com.ralrorix.core.ui

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.ArrayMap
import au.com.ralrorix.navigation.features.AuthenticationNavigation
import au.com.ralrorix.navigation.features.MainNavigation
import au.com.ralrorix.navigation.features.RequestCodes
import au.com.ralrorix.navigation.features.ResultCode
import au.com.ralrorix.navigation.features.SplashNavigation
import au.com.ralrorix.navigation.features.dynamicStart
import au.com.ralrorix.network.SupportInterceptor
import au.com.ralrorix.presentation.extensions.cleaAll
import au.com.ralrorix.presentation.extensions.getToken
import au.com.ralrorix.presentation.extensions.toJsonString
import org.koin.android.ext.android.inject

class CoreActivity : AppCompatActivity() {

    private val sharedPreferences: SharedPreferences by inject()
    private val mTokenAuthenticator: SupportInterceptor by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Explicit notification extras are read first, so the deep-link pair below is only used
        // when the flag is absent or false.
        var mDeepClick = intent.getBooleanExtra("extra_notification", false)
        var mNotificationData: String? = intent.getStringExtra("extra_notification_data")

        // Build notification data from deep-link extras
        if (!mDeepClick && intent.hasExtra("entity_id") && intent.hasExtra("navigate_to")) {
            mDeepClick = true
            mNotificationData = ArrayMap<String, String?>().apply {
                put("entity_id", intent.getStringExtra("entity_id"))
                put("navigate_to", intent.getStringExtra("navigate_to"))
            }.toJsonString()
        }

        // Deep clicks skip both splash and login.
        if (mDeepClick) {
            startMainWithNotifications(mNotificationData)
        } else {
            // cleaAll runs before login, so later token reads see the cleared preferences.
            if (intent.action == "ACTION_UNAUTH") {
                sharedPreferences.cleaAll()
                startLogin()
            } else
                startSplash()
        }
    }

    private fun startSplash() {
        // When dynamicStart is null, nothing is launched and this activity stays open with no
        // child screen.
        val intent = SplashNavigation.dynamicStart
        intent?.also {
            startActivityForResult(it, RequestCodes.SPLASH)
        }
    }

    private fun startLogin() {
        val intent = AuthenticationNavigation.dynamicStart
        intent?.also {
            startActivityForResult(it, RequestCodes.LOGIN)
        }
    }

    private fun startMain() {
        val intent = MainNavigation.dynamicStart
        intent?.also {
            startActivityForResult(it, RequestCodes.MAIN)
        }
    }

    private fun startMainWithNotifications(mNotificationData : String?) {
        // The token goes to the interceptor without the empty check that the splash result path
        // applies.
        val token = sharedPreferences.getToken()
        mTokenAuthenticator.setAccessToken(token)
        val intent = MainNavigation.dynamicStart
        intent?.also {
            // The extras are put on the same object as it, so the launched intent carries them.
            intent.putExtra("extra_notification", true)
            intent.putExtra("extra_notification_data", mNotificationData)
            startActivityForResult(it, RequestCodes.MAIN)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK splash result reaches the token check. A null or empty token sends the user
        // to login. Otherwise the interceptor gets the token before main starts.
        if (requestCode == RequestCodes.SPLASH && resultCode == Activity.RESULT_OK) {
            val token = sharedPreferences.getToken()
            if (token.isNullOrEmpty())
                startLogin()
            else {
                mTokenAuthenticator.setAccessToken(token)
                startMain()
            }
        } else if (requestCode == RequestCodes.SPLASH) {
            // Backing out of the splash closes the app flow.
            finish()
        } else if (requestCode == RequestCodes.LOGIN) {
            // Login and main hand control to each other through custom result codes. Any other
            // result finishes this activity, which ends the flow.
            if (resultCode == ResultCode.RESULT_NAV_MAIN)
                startMain()
            else
                finish()
        } else if (requestCode == RequestCodes.MAIN) {
            if (resultCode == ResultCode.RESULT_NAV_LOGIN)
                startLogin()
            else
                finish()
        } else
            println("Nothing to load :) ")
    }

    override fun onBackPressed() {
        // finish runs after super, so this activity closes even if super does not end it.
        super.onBackPressed()
        finish()
    }

}
