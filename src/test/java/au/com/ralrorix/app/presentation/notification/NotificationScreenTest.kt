/*
 * Tests the notifications tab of MainActivity and launches from a notification under Robolectric,
 * against the session's backend. notifyAnn makes a post as the session user; a new account then
 * likes it and follows her, which gives her two notifications, and postId and bobId are stored for
 * later checks. rows waits for a given item count and lays the list out so its view holders exist.
 * serverNotifications reads page 1 of 15 straight from NotificationUseCase. The tests cover the
 * badge and paging, marking read on open, swipe to delete with its rollback, and opening screens
 * from a tapped notification.
 */
package au.com.ralrorix.app.presentation.notification

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import au.com.ralrorix.TestBackend.waitUntil
import au.com.ralrorix.app.FeatureSession
import au.com.ralrorix.app.R
import au.com.ralrorix.app.data
import au.com.ralrorix.app.domain.model.DPetPost
import au.com.ralrorix.app.domain.usecase.NotificationUseCase
import au.com.ralrorix.app.domain.usecase.PetPostUseCase
import au.com.ralrorix.app.domain.usecase.UserUseCase
import au.com.ralrorix.app.presentation.main.MainActivity
import au.com.ralrorix.app.presentation.messages.MessagesActivity
import au.com.ralrorix.app.presentation.posts.PetPostViewModel
import au.com.ralrorix.app.presentation.user_profile.UserProfileActivity
import au.com.ralrorix.app.presentation.view_post.ViewPostActivity
import au.com.ralrorix.client.models.PetPostRequest
import au.com.ralrorix.core.ui.CoreActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationScreenTest {

    @get:Rule
    val session = FeatureSession()

    /**
     * Both are set by notifyAnn, which each test calls first, so they hold that test's post and
     * second account.
     */
    private var postId = 0
    private var bobId = 0

    /** Ann posts; Bob likes the post and follows Ann: two notifications for Ann, the follow first. */
    private fun notifyAnn() {
        val ann = session.user
        // The upload is a four-byte body sent as a video/mp4 form part named video.
        val video = MultipartBody.Part.createFormData("video", "clip.mp4",
            RequestBody.create(MediaType.parse("video/mp4"), byteArrayOf(0, 0, 0, 0x18)))
        val vm = session.get<PetPostViewModel>()
        vm.addNewPetPost(PetPostRequest("clip", 0, ann.id, video, "walk", -37.81, 144.96, "Australia", "Melbourne", "Victoria", 1))
        // The post id comes from the view model's result, so the like and the later post checks
        // use the id the server gave.
        postId = vm.addPostLiveData.data().id!!
        bobId = session.signUp("Bob Ray").id!!
        // The like and the follow run between signUp and signIn(ann), so they are made by the new
        // account and notify the first user.
        session.get<PetPostUseCase>().toggleLikePost(bobId, postId).blockingGet()
        session.get<UserUseCase>().toggleFollowUser(ann.id!!).blockingGet()
        session.signIn(ann)
    }

    /**
     * Waits until the adapter holds count items, then measures the list and lays it out at 480 by
     * 1600. Without a layout the RecyclerView has no child views, and
     * findViewHolderForAdapterPosition would return null.
     */
    private fun MainActivity.rows(count: Int): RecyclerView {
        waitUntil { findViewById<RecyclerView>(R.id.rv_notifications)?.adapter?.itemCount == count }
        val list = findViewById<RecyclerView>(R.id.rv_notifications)
        list.measure(0, 0)
        list.layout(0, 0, 480, 1600)
        return list
    }

    private fun serverNotifications() =
        session.get<NotificationUseCase>().getAllNotification(1, 15).blockingGet().payload!!

    @Test
    fun theTabListsTheNotificationsAndTheBadgeFollowsIt() {
        notifyAnn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val badge = main.findViewById<TextView>(R.id.notificationsBadgeTextView)
        // The badge is set from a count that arrives asynchronously; "2" matches the two
        // notifications made by notifyAnn.
        waitUntil { badge.text == "2" }
        assertEquals(View.VISIBLE, badge.visibility)

        // 14 more followers: 16 notifications, a page of 15 and one more.
        repeat(14) { session.signUp("Fan $it"); session.get<UserUseCase>().toggleFollowUser(session.user.id!!).blockingGet() }
        // signIn(session.user) is followed by opening the notifications tab, which loads that
        // account's list.
        session.signIn(session.user)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.app_bar_notification
        // The first page holds 15 of the 16 notifications, so the 16th can only come from a second
        // page.
        waitUntil { main.findViewById<RecyclerView>(R.id.rv_notifications)?.adapter?.itemCount == 15 }
        val list = main.findViewById<RecyclerView>(R.id.rv_notifications)
        val adapter = list.adapter as NotificationsAdapter
        // Row 0 is a follow, which links to a user.
        assertEquals("user", adapter.get(0)!!.navigateTo)
        // The badge is hidden once the notifications tab is open.
        assertEquals(View.GONE, badge.visibility)

        // Shown to its end offline, then again online: the second page still comes.
        val show = { height: Int ->
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 480, height)
        }
        // The shadowed ConnectivityManager lets the test drop the active network and restore it.
        // The online info is kept first so it can be put back.
        val connectivity = main.getSystemService(ConnectivityManager::class.java)
        val online = connectivity.activeNetworkInfo
        val network = shadowOf(connectivity)
        // Going from 200 pixels to 4000 brings the end of the list into view. Going back to 200
        // hides the end again, so the later 4000 reaches it anew while online.
        show(200)
        network.setActiveNetworkInfo(null)
        show(4000)
        network.setActiveNetworkInfo(online)
        show(200)
        show(4000)
        // 16 items means page 2 still loaded after the attempt made while offline.
        waitUntil { adapter.itemCount == 16 }
    }

    @Test
    fun openingOneMarksItReadOnceAndOpensTheScreenItNames() {
        notifyAnn()
        // With extra_notification the main screen opens on the notifications tab, so the two rows
        // made by notifyAnn are listed.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("extra_notification", true)).setup().get()
        val list = main.rows(2)

        // Row 0 is the follow: clicking it marks the notification read on the server and opens the
        // follower's profile.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { serverNotifications()[0].readAt != null }
        // The first read time is kept so the check below can show that a second open leaves it
        // unchanged.
        val readAt = serverNotifications()[0].readAt
        val profile = shadowOf(main).nextStartedActivity
        assertEquals(UserProfileActivity::class.java.name, profile.component!!.className)
        assertEquals(bobId, profile.getIntExtra("user_id", 0))

        // Row 1 is the like. Its post screen may start after the click, so the test waits before
        // reading it.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val post = shadowOf(main).nextStartedActivity
        assertEquals(ViewPostActivity::class.java.name, post.component!!.className)
        assertEquals(postId, post.getParcelableExtra<DPetPost>("pet_post_object")!!.id)

        // Opening a read one again goes straight to its screen.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(UserProfileActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The same readAt shows that the second open did not move the read time.
        assertEquals(readAt, serverNotifications()[0].readAt)
    }

    @Test
    fun aLeftSwipeDeletesTheNotificationAndAFailedDeleteBringsTheRowBack() {
        notifyAnn()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("extra_notification", true)).setup().get()
        val list = main.rows(2)
        // The swipe handler is the only ItemTouchHelper among the list's item decorations;
        // single() fails if there are none or several.
        val swipe = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }
            .filterIsInstance<ItemTouchHelper>().single()
        // ItemTouchHelper keeps its callback in the private field mCallback. Reading it by
        // reflection lets onSwiped run without a touch gesture, and ties the test to that field
        // name.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get(swipe) as ItemTouchHelper.Callback

        // A left swipe on row 0 deletes it on the server, leaving one notification and one row.
        callback.onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        waitUntil { serverNotifications().size == 1 }
        assertEquals(1, list.adapter!!.itemCount)

        // The other one is gone from the server already: the delete fails and the row returns.
        session.get<NotificationUseCase>().removeNotification(serverNotifications()[0].id!!).blockingGet()
        callback.onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        // The list ends with one row again, not empty, after the failed delete.
        waitUntil { list.adapter!!.itemCount == 1 }
    }

    @Test
    fun aNotificationTapOpensTheMainScreenOnItsTabWhichOpensThePost() {
        notifyAnn()
        // entity_id is passed as a string, and navigate_to names the post screen.
        val tap = Intent().putExtra("entity_id", postId.toString()).putExtra("navigate_to", "post")
        val core = Robolectric.buildActivity(CoreActivity::class.java, tap).setup().get()
        // CoreActivity starts an activity for a result with request code 103. Its intent is then
        // used to build MainActivity.
        val started = shadowOf(core).nextStartedActivityForResult
        assertEquals(103, started.requestCode)

        val main = Robolectric.buildActivity(MainActivity::class.java, started.intent).setup().get()
        // The notifications fragment is found by its TAG as soon as setup returns, while the post
        // screen starts later.
        assertNotNull(main.supportFragmentManager.findFragmentByTag(NotificationFragment.TAG))
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val post = shadowOf(main).nextStartedActivity
        assertEquals(ViewPostActivity::class.java.name, post.component!!.className)
        assertEquals(postId, post.getParcelableExtra<DPetPost>("pet_post_object")!!.id)

        // A chat notification without a sender opens the messages list.
        val chat = Intent().putExtra("extra_notification", true)
            .putExtra("extra_notification_data", """{"entity_id":"1","navigate_to":"chat"}""")
        // Here the data comes as a JSON string in extra_notification_data. setup() is kept without
        // get() so the same controller can recreate the activity.
        val second = Robolectric.buildActivity(MainActivity::class.java, chat).setup()
        assertEquals(MessagesActivity::class.java.name, shadowOf(second.get()).nextStartedActivity.component!!.className)
        // Made again, as on turning the device, the screen opens it no more.
        second.recreate()
        // The wait lets the rebuilt activity's notifications fragment get its view before the
        // started activities are checked.
        waitUntil { second.get().supportFragmentManager.findFragmentByTag(NotificationFragment.TAG)?.view != null }
        // generateSequence takes queued started activities until nextStartedActivity returns null.
        // The check fails if any of them is MessagesActivity.
        assertFalse(generateSequence { shadowOf(second.get()).nextStartedActivity }.any { it.component!!.className == MessagesActivity::class.java.name })
    }
}
