/*
 * Supplies the notifications Fragment by instantiating it from its class name; null when the class
 * cannot be found, and other exceptions propagate.
 */
package au.com.ralrorix.navigation.features

import androidx.fragment.app.Fragment
import au.com.ralrorix.navigation.loadFragmentOrNull

object NotificationsNavigation : DynamicFeature<Fragment> {
    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun getDynamicStart() = NOTIFICATIONS.loadFragmentOrNull()

    private const val NOTIFICATIONS = "au.com.ralrorix.app.presentation.notification.NotificationFragment"
}
