/*
 * Drives the post screen and the screens it leads to (edit, report, share with friends, profiles)
 * under Robolectric against the session's backend, then checks both what the views show and what
 * the server holds afterwards. Each test makes its own post through the post helper, which signs
 * in the author, creates a pet and a video post through the view models, and signs the default
 * user back in. The open helper then starts ViewPostActivity with that post parcelled into the
 * intent. Asynchronous work is awaited with waitUntil, and results between activities built with
 * buildActivity are handed over by hand with receiveResult.
 */
package au.com.ralrorix.app.presentation.view_post

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import au.com.ralrorix.TestBackend.tap
import au.com.ralrorix.TestBackend.waitUntil
import au.com.ralrorix.app.FeatureSession
import au.com.ralrorix.app.R
import au.com.ralrorix.app.data
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.app.domain.model.DPetPost
import au.com.ralrorix.app.presentation.home.HomeFeedAdapter
import au.com.ralrorix.app.presentation.main.MainActivity
import au.com.ralrorix.app.presentation.pets.PetViewModel
import au.com.ralrorix.app.presentation.posts.EditPostActivity
import au.com.ralrorix.app.presentation.posts.PetPostViewModel
import au.com.ralrorix.app.presentation.report.ReportActivity
import au.com.ralrorix.app.presentation.share_friends.FriendsActivity
import au.com.ralrorix.client.apis.NotificationApi
import au.com.ralrorix.client.apis.PetApi
import au.com.ralrorix.client.apis.PetPostsApi
import au.com.ralrorix.client.apis.UserApi
import au.com.ralrorix.client.apis.UsersApi
import au.com.ralrorix.client.models.PetPostRequest
import au.com.ralrorix.client.models.User
import com.google.android.exoplayer2.ui.PlayerView
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ViewPostScreensTest {

    /**
     * Supplies everything the helpers use: the signed-in user, sign-up and sign-in, the
     * application context, and objects looked up by type with get.
     */
    @get:Rule
    val session = FeatureSession()
    /**
     * Captured before each test so helpers can switch back to this user after acting as someone
     * else.
     */
    private lateinit var ann: User
    /**
     * Uploaded as every post's video; the first test reads the downloaded file back and compares
     * it to these exact bytes.
     */
    private val mp4 = byteArrayOf(0, 0, 0, 0x18) + "ftypmp42".toByteArray()

    @Before
    fun signedIn() {
        // Taken from the session before the test body runs, so this is the user the rule signed
        // in.
        ann = session.user
    }

    /** A video post of [author]'s dog Rex, made as AddPetActivity and AddPostActivity make them; Ann is signed in again after. */
    private fun post(author: User = session.signUp("Bob Ray")): DPetPost {
        // The pet and the post must be created while the author is signed in so they belong to
        // author.id; the default argument signs up a fresh user on each call, so two calls give
        // two different authors.
        session.signIn(author)
        val pets = session.get<PetViewModel>()
        pets.addPet(DPet(breed = "Pug", gender = 1, specieID = 1, age = 5, color = "Fawn", favouriteFoods = "Cheese",
            name = "Rex", userID = author.id, personality = "Lazy", additionalInfo = "Snores"))
        val video = MultipartBody.Part.createFormData("video", "clip.mp4", RequestBody.create(MediaType.parse("video/mp4"), mp4))
        val posts = session.get<PetPostViewModel>()
        // The pet id is read from the LiveData filled by addPet, so addPet must have delivered
        // before this line or data() cannot return it.
        posts.addNewPetPost(PetPostRequest("clip", pets.addPetLiveData.data().petID!!, author.id, video, "Rex at the beach",
            -37.81, 144.96, "Australia", "Melbourne", "Victoria", 1))
        // Switching back before returning means every screen opened with this post sees the
        // default user as the viewer, not as the author, unless that user is the author.
        session.signIn(ann)
        // The post as the server created it, with the id, mediaUrl, pet and user that tests use
        // for later server queries.
        return posts.addPostLiveData.data()
    }

    /** The post screen, started with the intent the feed builds. */
    private fun open(post: DPetPost): ViewPostActivity = Robolectric.buildActivity(ViewPostActivity::class.java,
        Intent(session.app, ViewPostActivity::class.java).putExtra("pet_post_object", post as Parcelable)).setup().get()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** The message of the alert the screen shows, if any. */
    private fun AppCompatActivity.alert(): String? = (supportFragmentManager.findFragmentByTag("dialog") as DialogFragment?)
        ?.dialog?.findViewById<TextView>(R.id.dialogInfoMessageTextView)?.text?.toString()

    /** Opens the overflow popup and picks [item]; false when the popup has no such item. */
    private fun ViewPostActivity.pick(item: Int): Boolean {
        // Simulates choosing the toolbar item whose handler shows the overflow popup; the popup
        // holds only the items the screen allows for this viewer.
        shadowOf(this).clickMenuItem(R.id.mn_view_post)
        // Returns false when the popup's menu has no item with this id, which is how the menu test
        // proves an item was left out.
        return ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(item, 0)
    }

    /**
     * Reads the next plain start, or with a request code the next start for result and checks its
     * code; each call consumes the entry it reads.
     */
    private fun started(from: Activity, type: Class<*>, requestCode: Int? = null): Intent {
        val next = if (requestCode == null) shadowOf(from).nextStartedActivity
        else shadowOf(from).nextStartedActivityForResult.let { assertEquals(requestCode, it.requestCode); it.intent }
        // Compares the component's class name, so an intent started without a component fails here
        // on the null check.
        assertEquals(type.name, next.component!!.className)
        return next
    }

    /**
     * Fetches the post from the API as whoever is signed in and blocks; it throws when the call
     * fails or has no payload, which the delete test relies on.
     */
    private fun server(id: Int) = session.get<PetPostsApi>().petPostsIdGet(id).blockingGet().payload!!

    @Test
    fun aVideoPostShowsItsTitleCaptionAndLikesAndPlaysTheDownloadedVideo() {
        // The expected title joins the author's name, "dog" and the pet name; a new post starts
        // with zero likes.
        val view = open(post())
        assertEquals("Bob Ray - dog Rex", view.text(R.id.tv_title_in_post))
        assertEquals("Rex at the beach", view.text(R.id.tv_description_in_post))
        assertEquals("Likes 0", view.text(R.id.tv_pet_likes_in_post))
        val player = view.findViewById<PlayerView>(R.id.player_view_post).player!!
        // The player gets its single item only after the download finishes, so the test polls for
        // it.
        waitUntil { player.mediaItemCount == 1 }
        // The item's URI is a local file path, and that file must hold exactly the uploaded bytes.
        assertArrayEquals(mp4, File(player.currentMediaItem!!.playbackProperties!!.uri.path!!).readBytes())
    }

    @Test
    fun aVideoTheServerNoLongerHasDropsTheSpinnerAndSaysSo() {
        val post = post()
        // The suffix points mediaUrl at a video the server does not have, so the download must
        // fail.
        open(post.copy(mediaUrl = post.mediaUrl + "-gone"))
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The video could not be downloaded. Please try again later.", ShadowToast.getTextOfLatestToast())
        // The loading dialog must be dismissed on failure, not left spinning behind the toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun editingAVideoNotDownloadedYetPlaysItFromItsAddress() {
        // Posted by the signed-in user, since editing is offered only on one's own posts.
        val post = post(ann)
        val edit = Robolectric.buildActivity(EditPostActivity::class.java,
            Intent(session.app, EditPostActivity::class.java).putExtra("pet_post_object", post as Parcelable)).setup().get()
        val player = edit.findViewById<PlayerView>(R.id.playerView_edit_post).player!!
        waitUntil { player.mediaItemCount == 1 }
        // Without a downloaded copy, the player's item is the post's remote mediaUrl unchanged.
        assertEquals(post.mediaUrl, player.currentMediaItem!!.playbackProperties!!.uri.toString())
    }

    @Test
    fun aPostLikedFromTheFeedShowsTheServersCountAndTheFeedKeepsTheLike() {
        val post = post()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The adapter may not exist until the feed loads, hence the null-safe chain inside the
        // poll.
        waitUntil { (main.findViewById<RecyclerView>(R.id.rv_home_feed)?.adapter?.itemCount ?: 0) > 0 }
        val grid = main.findViewById<RecyclerView>(R.id.rv_home_feed)
        val feed = grid.adapter as HomeFeedAdapter
        // The new post must be the feed's first item, since row 0 is the one clicked.
        assertEquals(post.id, feed.petPostList[0].id)
        // RecyclerView creates view holders only after measure and layout; without this call
        // findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0); grid.layout(0, 0, 1000, 2000)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(main).nextStartedActivityForResult
        // The mask keeps the low 16 bits, so bits set above them by whatever started the activity
        // do not affect the comparison.
        assertEquals(108, opened.requestCode and 0xffff)
        // Built from the very intent the feed sent, so this also checks the extras the feed
        // passes.
        val view = Robolectric.buildActivity(ViewPostActivity::class.java, opened.intent).setup().get()

        tap(view.findViewById(R.id.ib_pet_likes_in_post))
        waitUntil { view.text(R.id.tv_pet_likes_in_post) == "Likes 1" }
        assertTrue(view.shown(R.id.iv_I_liked))
        // The screen's count is not enough: the server must also hold the like for this user.
        assertEquals(true, server(post.id!!).amILiked)
        view.onBackPressed()
        assertEquals(109, shadowOf(view).resultCode)
        // The result is delivered to the feed by hand; the feed must apply the returned post to
        // its stored item.
        shadowOf(main).receiveResult(opened.intent, 109, shadowOf(view).resultIntent)
        assertEquals(true, feed.petPostList[0].amILiked)
    }

    @Test
    fun aSecondTapTakesTheLikeBack() {
        val post = post()
        val view = open(post)
        tap(view.findViewById(R.id.ib_pet_likes_in_post))
        waitUntil { view.text(R.id.tv_pet_likes_in_post) == "Likes 1" }
        // The second tap on the same button must undo the like, both on screen and on the server.
        tap(view.findViewById(R.id.ib_pet_likes_in_post))
        waitUntil { view.text(R.id.tv_pet_likes_in_post) == "Likes 0" }
        assertFalse(view.shown(R.id.iv_I_liked))
        assertEquals(false, server(post.id!!).amILiked)
    }

    @Test
    fun followingThePetAndTheAuthorHidesTheirButtonsAndTheServerHoldsBoth() {
        val post = post()
        val view = open(post)
        // The pet's follow button comes first, then the author's; each must be visible before its
        // tap and hidden after.
        for (button in listOf(R.id.ib_plus_button_for_photos_in_post, R.id.ib_plus_button_for_title_in_post)) {
            assertTrue(view.shown(button))
            tap(view.findViewById(button))
            waitUntil { !view.shown(button) }
        }
        assertEquals(true, session.get<PetApi>().petsIdGet(post.pet!!.petID!!).blockingGet().payload!!.amIAFollower)
        assertEquals(true, session.get<UsersApi>().usersIdGet(post.user!!.id!!).blockingGet().payload!!.amIAFollower)
    }

    @Test
    fun sharingHandsTheServersAppLinkToTheShareSheet() {
        val view = open(post())
        tap(view.findViewById(R.id.ib_share_in_post))
        // The link is fetched from the server before the share sheet starts, so the test waits for
        // the start.
        waitUntil { shadowOf(view).peekNextStartedActivity() != null }
        val share = shadowOf(view).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text must be the link the server returned, unchanged.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.petsocial", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun sendingThePostToFollowersPickedAcrossASearchSharesItWithThem() {
        val carl = session.signUp("Carl Dunn")
        // Each follow call runs right after a sign-up, and the default user is signed in again
        // before the post is made.
        session.get<UserApi>().usersFolllowPost(ann.id!!).blockingGet()
        val dora = session.signUp("Dora Finch")
        session.get<UserApi>().usersFolllowPost(ann.id!!).blockingGet()
        session.signIn(ann)
        val post = post()
        val view = open(post)
        // Starts the friends picker with a plain start, not for a result.
        tap(view.findViewById(R.id.ib_pet_smile_file_in_post))
        val friends = Robolectric.buildActivity(FriendsActivity::class.java, started(view, FriendsActivity::class.java)).setup().get()
        val list = friends.findViewById<RecyclerView>(R.id.rv_friends)
        // Exactly two rows: only the two followers, not the post's author, who signed up later.
        waitUntil { list.adapter!!.itemCount == 2 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // Carl, picked first, stays picked; the search shows Dora in his row, unchecked.
        list.getChildAt(0).findViewById<CheckBox>(R.id.chk_friends).isChecked = true
        val search = friends.findViewById<EditText>(R.id.et_search_friends)
        search.setText("dora")
        // The search runs on the keyboard's search action, not on each text change.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { list.adapter!!.itemCount == 1 }
        // Laid out again so the filtered row is bound before getChildAt reads it.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals("Dora Finch", list.getChildAt(0).findViewById<TextView>(R.id.tv_friend_name).text.toString())
        val box = list.getChildAt(0).findViewById<CheckBox>(R.id.chk_friends)
        // The row that showed the first follower now shows the second one unchecked, so check
        // state must follow the person rather than the row.
        assertFalse(box.isChecked)
        box.isChecked = true
        tap(friends.findViewById(R.id.btn_send_friend))
        // The success alert confirms the send finished before the server is queried.
        waitUntil { friends.alert() == "Shared Successfully" }

        for (friend in listOf(carl, dora)) {
            session.signIn(friend)
            val notices = session.get<NotificationApi>().notificationsGet(1, 15).blockingGet().payload!!
            // Each recipient, signed in as themselves, must have exactly one share notice, and it
            // must point at this post's id; only the first page of 15 is read.
            assertEquals(listOf("post" to post.id), notices.filter { it.title == "Post shared with you" }.map { it.navigateTo to it.entityId })
        }
    }

    @Test
    fun reportingThePostSendsTheProfilesNameAndMailWithAMessage() {
        val post = post()
        val view = open(post)
        assertTrue(view.pick(R.id.menu_report_post))
        val intent = started(view, ReportActivity::class.java)
        // The screen must pass report type 3 and the post's id; 0 is the fallback when an extra is
        // missing.
        assertEquals(listOf(3, post.id), listOf(intent.getIntExtra("report_type", 0), intent.getIntExtra("report_id", 0)))
        val report = Robolectric.buildActivity(ReportActivity::class.java, intent).setup().get()
        // The report screen fills name and mail from the signed-in user's profile, which arrives
        // asynchronously.
        waitUntil { report.text(R.id.et_report_name) == "Ann Lee" }
        assertEquals(ann.email, report.text(R.id.et_report_mail))
        report.findViewById<EditText>(R.id.ti_et_report_message).setText("Not a pet")
        tap(report.findViewById(R.id.btn_report_send_message))
        waitUntil { report.alert() != null }
        // Success is judged by the alert matching the app's own string resource.
        assertEquals(report.getString(R.string.report_success), report.alert())
    }

    @Test
    fun aReportWithAnEmptyFieldIsRefusedByTheScreen() {
        // Started directly with the same extras the post screen sends, leaving the message field
        // empty.
        val report = Robolectric.buildActivity(ReportActivity::class.java, Intent(session.app, ReportActivity::class.java)
            .putExtra("report_type", 3).putExtra("report_id", post().id)).setup().get()
        waitUntil { report.text(R.id.et_report_mail).isNotEmpty() }
        tap(report.findViewById(R.id.btn_report_send_message))
        // Runs pending main-thread work so that any validation or dialog the tap triggers has
        // happened before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNotNull(report.findViewById<EditText>(R.id.ti_et_report_message).error)
        // The field error must be the only reaction: no alert dialog may appear.
        assertEquals(null, report.alert())
    }

    @Test
    fun blockingTheAuthorClosesThePostAndTheServerListsHimAsBlocked() {
        val post = post()
        val view = open(post)
        assertTrue(view.pick(R.id.menu_block_user))
        // The block call finishes the screen, so the test waits for that instead of a message.
        waitUntil { view.isFinishing }
        assertEquals(109, shadowOf(view).resultCode)
        val blocked = session.get<UsersApi>().blockedUsersGet(1, 15).blockingGet().payload!!
        // The server stores blocked ids as strings, so the author's numeric id is converted to
        // compare.
        assertEquals(listOf(post.user!!.id.toString()), blocked.map { it.blockedUserId })
    }

    @Test
    fun theOwnersMenuOffersEditAndDeleteAndAnotherUsersReportAndBlock() {
        val mine = open(post(ann))
        // The viewer's own post offers no report or block; each pick opens the popup afresh.
        assertFalse(mine.pick(R.id.menu_report_post))
        assertFalse(mine.pick(R.id.menu_block_user))
        val others = open(post())
        // Another user's post offers no edit or delete.
        assertFalse(others.pick(R.id.menu_edit_post))
        assertFalse(others.pick(R.id.menu_delete_post))
    }

    @Test
    fun theOwnerEditsTheCaptionAndThePostClosesWith109() {
        val post = post(ann)
        val view = open(post)
        assertTrue(view.pick(R.id.menu_edit_post))
        // The edit screen must be started for result with request code 808.
        val intent = started(view, EditPostActivity::class.java, 808)
        val edit = Robolectric.buildActivity(EditPostActivity::class.java, intent).setup().get()
        val caption = edit.findViewById<EditText>(R.id.et_edit_caption)
        // The edit screen fills the caption from the parcelled post.
        assertEquals("Rex at the beach", caption.text.toString())
        caption.setText("Rex asleep")
        edit.findViewById<View>(R.id.btn_update_post).performClick()
        waitUntil { edit.isFinishing }
        // A successful update closes the edit screen with result code 709.
        assertEquals(709, shadowOf(edit).resultCode)
        // Delivering 709 to the post screen must make it close in turn with 109, so the caller
        // refreshes.
        shadowOf(view).receiveResult(intent, 709, null)
        assertTrue(view.isFinishing)
        assertEquals(109, shadowOf(view).resultCode)
        // The new caption must have reached the server, not only the screen.
        assertEquals("Rex asleep", server(post.id!!).caption)
    }

    @Test
    fun theOwnerDeletesThePostAfterConfirming() {
        val post = post(ann)
        val view = open(post)
        assertTrue(view.pick(R.id.menu_delete_post))
        // Lets the confirmation dialog fragment attach so it can be found by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val confirm = view.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        confirm.dialog!!.findViewById<View>(R.id.dialogInfoPositiveButton).performClick()
        waitUntil { view.isFinishing }
        assertEquals(109, shadowOf(view).resultCode)
        // Once deleted, fetching the post from the server must fail.
        assertTrue(runCatching { server(post.id!!) }.isFailure)
    }

    @Test
    fun thePetAndTheAuthorOpenTheirProfiles() {
        val post = post()
        val view = open(post)
        tap(view.findViewById(R.id.ib_pet_photos_in_post))
        // The pet button opens another user's pet profile for result 308, with the pet parcelled
        // under pet_object.
        val pet = started(view, au.com.ralrorix.app.presentation.pets.user_pets.PetProfileActivity::class.java, 308)
        assertEquals(post.pet!!.petID, pet.getParcelableExtra<DPet>("pet_object")!!.petID)
        tap(view.findViewById(R.id.iv_pet_post_image))
        // The author's image opens the user profile for result 910 with the author's id.
        val author = started(view, au.com.ralrorix.app.presentation.user_profile.UserProfileActivity::class.java, 910)
        assertEquals(post.user!!.id, author.getIntExtra("user_id", 0))

        val mine = open(post(ann))
        tap(mine.findViewById(R.id.ib_pet_photos_in_post))
        // On the viewer's own post the same button opens a different screen, still with request
        // code 308.
        started(mine, au.com.ralrorix.app.presentation.pets.my_pets.MyPetProfileActivity::class.java, 308)
    }
}
