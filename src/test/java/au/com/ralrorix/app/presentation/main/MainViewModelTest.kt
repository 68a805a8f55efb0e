/*
 * Checks that MainViewModel's unread count covers only unread notifications. It starts at 0,
 * reaches 2 after two new accounts follow the session user, and drops to 1 once
 * NotificationViewModel marks one notification read. getUnreadCount() is called again before each
 * check instead of reusing the earlier value.
 */
package au.com.ralrorix.app.presentation.main

import au.com.ralrorix.app.FeatureSession
import au.com.ralrorix.app.data
import au.com.ralrorix.app.presentation.followers.MyFollowViewModel
import au.com.ralrorix.app.presentation.notification.NotificationViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {

    @get:Rule
    val session = FeatureSession()

    @Test
    fun theBadgeCountsUnreadNotificationsOnly() {
        val me = session.user
        val badge = session.get<MainViewModel>()
        badge.getUnreadCount()
        assertEquals(0, badge.unreadCountLiveData.data())

        for (name in listOf("Bob Ray", "Cy Tan")) {
            session.signUp(name)
            session.get<MyFollowViewModel>().run { followUser(me.id!!); liveDataFollowUser.data() }
        }
        // Signing back in as the first user means the badge counts that user's notifications: one
        // from each follow, so 2.
        session.signIn(me)
        badge.getUnreadCount()
        assertEquals(2, badge.unreadCountLiveData.data())

        val notifications = session.get<NotificationViewModel>()
        notifications.getAllNotifications()
        // The first listed notification is marked read, and its result is read on the next line so
        // that the count is reloaded after the change.
        notifications.notificationsMarkAsRead(notifications.liveData.data().payload!!.first().id!!)
        notifications.markAsReadLiveData.data()
        badge.getUnreadCount()
        assertEquals(1, badge.unreadCountLiveData.data())
    }
}
