/*
 * Drives the More tab of MainActivity under Robolectric against the session's backend. more()
 * opens the tab through the bottom navigation and waits for MoreFragment, and open() taps an item
 * and returns the intent that tap started. The tests check which screen each item starts and with
 * which extras, that invite shares a link only once, and that log out ends with result 112 and
 * clears the stored token. They also cover the Contact us and Blocked users screens, each built
 * from the intent the tab started.
 */
package au.com.ralrorix.app.presentation.more

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import au.com.ralrorix.TestBackend.tap
import au.com.ralrorix.TestBackend.waitUntil
import au.com.ralrorix.app.FeatureSession
import au.com.ralrorix.app.R
import au.com.ralrorix.app.presentation.blocked_users.BlockedUsersActivity
import au.com.ralrorix.app.presentation.contact_us.ContactUsActivity
import au.com.ralrorix.app.presentation.main.MainActivity
import au.com.ralrorix.app.presentation.messages.MessagesActivity
import au.com.ralrorix.app.presentation.user_profile.UserProfileActivity
import au.com.ralrorix.app.presentation.user_profile.confirm
import au.com.ralrorix.app.presentation.user_profile.names
import au.com.ralrorix.app.presentation.user_profile.rows
import au.com.ralrorix.app.presentation.user_profile.started
import au.com.ralrorix.client.apis.ProfileApi
import au.com.ralrorix.client.apis.UsersApi
import au.com.ralrorix.core.ui.information.AppInformation
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreTabTest {

    @get:Rule
    val session = FeatureSession()

    /** The main screen with its More tab open. */
    private fun more(): Pair<MainActivity, MoreFragment> {
        // setup() takes the activity through create, start and resume, so its views and bottom
        // navigation exist before the tab is picked.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.app_bar_more
        // Picking the item swaps the fragment in the container. The wait lets that switch finish
        // before the cast below, which would throw on any other fragment.
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.fragment_container) is MoreFragment }
        return main to main.supportFragmentManager.findFragmentById(R.id.fragment_container) as MoreFragment
    }

    /** Taps a More item and returns the screen it opened. */
    private fun open(main: MainActivity, button: Int): Intent {
        tap(main.findViewById(button))
        // The intent is taken from what the activity started after the tap, so the target screen
        // itself is never created here.
        return started(main)
    }

    @Test
    fun eachMoreItemOpensItsScreenAndInviteSharesTheAppLink() {
        val (main, _) = more()
        val profile = open(main, R.id.btn_profile)
        assertEquals(UserProfileActivity::class.java.name, profile.component!!.className)
        // getIntExtra falls back to 0, so a missing user_id fails this check unless the user's id
        // is 0.
        assertEquals(session.user.id, profile.getIntExtra("user_id", 0))
        // The three information items share one AppInformation screen and differ only by the
        // app_information string extra.
        for ((button, page) in listOf(R.id.btn_terms to "terms_conditions", R.id.btn_privacy to "privacy_policy", R.id.btn_about_us to "about_us")) {
            val info = open(main, button)
            assertEquals(AppInformation::class.java.name, info.component!!.className)
            assertEquals(page, info.getStringExtra("app_information"))
        }
        for ((button, screen) in listOf(R.id.btn_messages to MessagesActivity::class.java,
                R.id.btn_blocked_users to BlockedUsersActivity::class.java, R.id.btn_contact_us to ContactUsActivity::class.java)) {
            assertEquals(screen.name, open(main, button).component!!.className)
        }

        tap(main.findViewById(R.id.btn_invite_people))
        // The share intent can start after the tap returns, so the test waits until one is queued
        // before reading it.
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val share = started(main)
        assertEquals(Intent.ACTION_SEND, share.action)
        // Only the scheme of the shared text is checked, so any http or https address passes.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("http"))
        // A new view of the tab does not share again.
        val fragment = main.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        // Detach and then attach tears down and rebuilds the fragment's view without making a new
        // fragment. commitNow applies each step at once, and idling the main looper lets any
        // posted work run before the check.
        main.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        main.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // null here means no further activity start is queued after the share intent was taken.
        assertNull(shadowOf(main).peekNextStartedActivityForResult())
    }

    @Test
    fun logOutAfterConfirmingEndsTheSessionWithResult112() {
        val (main, fragment) = more()
        tap(main.findViewById(R.id.btn_logout))
        // The log out dialog lives in the fragment's child fragment manager, not the activity's,
        // so confirm is given that manager.
        confirm(fragment.childFragmentManager)
        waitUntil { main.isFinishing }
        assertEquals(112, shadowOf(main).resultCode)
        // getString falls back to null, so the check passes only when access_token is gone from
        // the pnut preferences file.
        val prefs = session.app.getSharedPreferences("pnut", Context.MODE_PRIVATE)
        assertEquals(null, prefs.getString("access_token", null))
        // The server no longer takes the session's token.
        assertTrue(runCatching { session.get<ProfileApi>().profileGet().blockingGet() }.isFailure)
    }

    @Test
    fun contactUsIsPrefilledAndSendsTheMessage() {
        val (main, _) = more()
        // The contact screen is built from the intent the tab started, so it gets the same extras
        // as the real launch.
        val screen = Robolectric.buildActivity(ContactUsActivity::class.java, open(main, R.id.btn_contact_us)).setup().get()
        // The email field is filled after setup returns, so the test waits until it equals the
        // session user's email.
        waitUntil { screen.findViewById<EditText>(R.id.et_email).text.toString() == session.user.email }
        assertEquals("Ann Lee", screen.findViewById<EditText>(R.id.et_title).text.toString())
        tap(screen.findViewById(R.id.btn_send_message))
        // With the message field empty, a send tap leaves no fragment tagged "dialog". Only the
        // filled message below reaches the Success dialog.
        assertEquals(null, screen.supportFragmentManager.findFragmentByTag("dialog"))

        screen.findViewById<EditText>(R.id.et_message).setText("The feed is lovely.")
        tap(screen.findViewById(R.id.btn_send_message))
        waitUntil { screen.supportFragmentManager.findFragmentByTag("dialog") != null }
        assertEquals("Success", shownTitle(screen))
    }

    /**
     * Reads the title view of the dialog tagged "dialog". It throws if that fragment is missing or
     * its dialog has not been created.
     */
    private fun shownTitle(screen: ContactUsActivity): String {
        val dialog = screen.supportFragmentManager.findFragmentByTag("dialog") as androidx.fragment.app.DialogFragment
        return dialog.dialog!!.findViewById<android.widget.TextView>(R.id.dialogInfoTitleTextView).text.toString()
    }

    @Test
    fun blockedUsersListsThemAndUnblockReloadsTheList() {
        // signUp returns each new account with its id. signIn then returns to the session user so
        // that user makes the blocks.
        val blocked = listOf("Bob Ray", "Cat Ng").map { session.signUp(it) }
        session.signIn(session.user)
        blocked.forEach { session.get<UsersApi>().blockPost(it.id.toString()).blockingGet() }

        val (main, _) = more()
        val screen = Robolectric.buildActivity(BlockedUsersActivity::class.java, open(main, R.id.btn_blocked_users)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_blocked_users)
        // Rows arrive after setup, and the names are sorted so the server's order does not matter.
        waitUntil { names(list).sorted() == listOf("Bob Ray", "Cat Ng") }
        // The row is found by its name because its position in the list is not fixed, and its
        // unblock button is clicked directly.
        rows(list).first { it.findViewById<android.widget.TextView>(R.id.tv_friend_name).text == "Bob Ray" }
            .findViewById<View>(R.id.btn_unblock).performClick()
        // Waiting for a list of only the second account shows that unblock reloaded the list from
        // the server.
        waitUntil { names(list) == listOf("Cat Ng") }
        // Page 1 of 15 is read straight from the API, so the check compares against what is
        // stored: only the second account stays blocked.
        val left = session.get<UsersApi>().blockedUsersGet(1, 15).blockingGet().payload!!
        assertEquals(listOf(blocked[1].id), left.map { it.blockedUser?.id })
    }
}
