/*
 * Supplies an app storage directory and the same fragment swap as BaseUtility. Both are companion
 * members, so they can be called without an instance.
 */
package au.com.ralrorix.app.presentation.utill

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.io.File

class FileUtil {

    companion object {
        @JvmStatic
        fun getParentFile(context: Context): File {
            var mFile = context.getExternalFilesDir("pnut")
            // getExternalFilesDir returns null when shared storage is unavailable, and falling
            // back to the internal cache keeps the result non-null.
            if (mFile == null)
                mFile = context.cacheDir
            return mFile
        }

        fun loadFragment(
            supportFragmentManager: FragmentManager,
            fragment: Fragment,
            fl: Int
        ) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(fl, fragment)
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }
}
