/*
 * Registers one private SharedPreferences file, opened through the application context, as a Koin
 * singleton.
 */
package au.com.ralrorix.core.ki

import android.content.Context
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module.module

val sharedPreferencesModule = module {
    single { androidApplication().getSharedPreferences("pnut", Context.MODE_PRIVATE) }
}
