/*
 * Shows the launcher layout, then after 2000 ms posts to a Handler on the creating (main) thread,
 * which sets RESULT_OK for the caller and finishes the activity.
 */
package au.com.belvifen.splash

import android.app.Activity
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launcher)

println("SPLASH SCREEN")
        Handler().postDelayed({
            setResult(Activity.RESULT_OK)
            finish()
        }, 2000)
    }
}
