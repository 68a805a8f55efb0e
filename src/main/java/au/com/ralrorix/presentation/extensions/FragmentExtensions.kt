package au.com.ralrorix.presentation.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Shows [fragment] in [container] in place of what was there.
 */
fun FragmentManager.replaceFragment(container: Int, fragment: Fragment, tag: String) {
    beginTransaction().replace(container, fragment, tag).commit()
}

fun <T> lazyFast(operation: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, operation)
