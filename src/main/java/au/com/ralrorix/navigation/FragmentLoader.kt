/*
 * Creates a Fragment from a class name string; an unfound class yields null, while other failures
 * propagate to the caller.
 */
package au.com.ralrorix.navigation

import androidx.fragment.app.Fragment

@Throws(IllegalAccessException::class, InstantiationException::class)
fun String.loadFragmentOrNull(): Fragment? {
    return try {
        loadClassOrNull()
            ?.newInstance() as Fragment?
    } catch (e: ClassNotFoundException) {
        null
    }
}
