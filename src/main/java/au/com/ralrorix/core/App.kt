/*
 * Application subclass that starts Koin with the shared-preferences and API modules, then
 * initialises the Facebook SDK with automatic event logging, auto-init and advertiser ID
 * collection turned on.
 */
package au.com.ralrorix.core

import android.app.Application
import au.com.ralrorix.core.ki.sharedPreferencesModule
import au.com.ralrorix.di.apiModule
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import org.koin.android.ext.android.startKoin

class App : Application() {

    override fun onCreate() {
        super.onCreate()

        // Koin starts before anything else here, so classes that inject from these modules can
        // resolve them.
        startKoin(this, listOf(sharedPreferencesModule, apiModule))

        FacebookSdk.sdkInitialize(applicationContext)
        AppEventsLogger.activateApp(this)
        FacebookSdk.setAutoLogAppEventsEnabled(true)
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        FacebookSdk.fullyInitialize()
    }
}
