/*
 * Tests the user profile screens and the screens they open, under Robolectric against the
 * session's backend. The top-level helpers are shared with other tests in the package: started
 * reads the last launch, confirm taps a dialog's positive button, and rows and names read a
 * laid-out list. Tests create data as other users through view models and APIs, then sign the
 * session's user back in. Screens are opened through UserProfileActivity.startActivity or from
 * intents caught on the previous screen. Outcomes are checked on the server with blocking API
 * calls, and through result codes such as 910, 909 and 209.
 */
package au.com.ralrorix.app.presentation.user_profile

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import au.com.ralrorix.TestBackend.tap
import au.com.ralrorix.TestBackend.waitUntil
import au.com.ralrorix.app.FeatureSession
import au.com.ralrorix.app.R
import au.com.ralrorix.app.data
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.app.presentation.change_password.ChangePasswordActivity
import au.com.ralrorix.app.presentation.followers.MyFollowersActivity
import au.com.ralrorix.app.presentation.followers.MyFollowingActivity
import au.com.ralrorix.app.presentation.followers.MyFollowingPetsActivity
import au.com.ralrorix.app.presentation.pets.PetViewModel
import au.com.ralrorix.app.presentation.pets.user_pets.PetProfileActivity
import au.com.ralrorix.app.presentation.posts.PetPostViewModel
import au.com.ralrorix.app.presentation.report.ReportActivity
import au.com.ralrorix.app.presentation.user_profile.edit_profile.EditUserProfileActivity
import au.com.ralrorix.chat.presentation.ui.chat.ChatActivity
import au.com.ralrorix.client.apis.AuthApi
import au.com.ralrorix.client.apis.PetApi
import au.com.ralrorix.client.apis.ProfileApi
import au.com.ralrorix.client.apis.UserApi
import au.com.ralrorix.client.apis.UsersApi
import au.com.ralrorix.client.models.PetPostRequest
import au.com.ralrorix.client.models.User
import com.google.android.material.tabs.TabLayout
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.yalantis.ucrop.UCrop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File
import java.util.Locale

/** The activity [from] started last, with the intent it built, and [requestCode] when given. */
fun started(from: Activity, requestCode: Int? = null): Intent {
    // Takes the launch the activity recorded last, so consecutive calls see consecutive launches.
    val next = shadowOf(from).nextStartedActivityForResult
    // Only the low 16 bits are compared, because FragmentActivity puts a fragment's index into the
    // upper bits of requests that fragments start. For example, 0x10017 compares as 23.
    if (requestCode != null) assertEquals(requestCode, next.requestCode and 0xffff)
    return next.intent
}

/** Taps the positive button of the dialog the screen shows last. */
fun confirm(fragments: FragmentManager) {
    // Lets the dialog fragment's transaction commit so the tag lookup finds it.
    shadowOf(Looper.getMainLooper()).idle()
    val dialog = fragments.findFragmentByTag("dialog") as DialogFragment
    dialog.dialog!!.findViewById<View>(R.id.dialogInfoPositiveButton).performClick()
}

/** The rows a list shows, laid out as on a screen. */
fun rows(list: RecyclerView): List<View> {
    // Rows exist only where layout places them. A 4000 px height shows more rows than a screen
    // would, and rows beyond it are not returned.
    list.measure(0, 0); list.layout(0, 0, 1000, 4000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/**
 * Depth-first search for the first ListView under a view, used on the popup window's content.
 */
private fun findList(view: View): android.widget.ListView? = when (view) {
    is android.widget.ListView -> view
    is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
    else -> null
}

/**
 * Every row type the tests read, including followed-pet rows, shows its name in tv_friend_name.
 */
fun names(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.tv_friend_name).text.toString() }

@RunWith(RobolectricTestRunner::class)
class UserProfileScreensTest {

    @get:Rule
    val session = FeatureSession()

    /** Another user, made while the session's user stays signed in. */
    private fun other(name: String): User = session.signUp(name).also { session.signIn(session.user) }

    /** The profile screen as UserProfileActivity.startActivity opens it. */
    private fun profile(userId: Int): ActivityController<UserProfileActivity> {
        // startActivity needs a launching activity. A bare one records the intent, which is then
        // used to build the profile.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        UserProfileActivity.startActivity(caller, userId)
        val controller = Robolectric.buildActivity(UserProfileActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
        // The data container becomes visible once the profile has loaded.
        waitUntil { controller.get().findViewById<View>(R.id.cl_profile_data_container).visibility == View.VISIBLE }
        return controller
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun menu(profile: UserProfileActivity): List<Int> {
        // Returns the popup's item ids in order, so the assertions check both which items appear
        // and in what order.
        shadowOf(profile).clickMenuItem(R.id.menu_profile)
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        return (0 until menu.size()).map { menu.getItem(it).itemId }
    }

    /**
     * Reads the follower count from the server, not from the screen.
     */
    private fun followersOnServer(userId: Int) = session.get<UsersApi>().usersIdGet(userId).blockingGet().payload!!.followersCount

    @Test
    fun anotherUsersProfileFollowsAndUnfollowingRestoresTheCount() {
        val bob = other("Bob Ray")
        val controller = profile(bob.id!!)
        val screen = controller.get()
        assertEquals("Bob Ray", text(screen, R.id.tv_user_name_in_user_profile))
        assertEquals("0", text(screen, R.id.tv_followers_count_user_profile))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.cl_my_phone_address_container).visibility)
        // Before following another user, the menu offers report and block. After following, it
        // offers unfollow, report profile and block.
        assertEquals(listOf(R.id.menu_report_post, R.id.menu_block_user), menu(screen))

        tap(screen.findViewById(R.id.btn_follow_user))
        waitUntil { screen.findViewById<View>(R.id.btn_follow_user).visibility == View.GONE }
        assertEquals(1, followersOnServer(bob.id!!))
        // The count is reloaded on resume, so pausing and resuming is how the screen picks up the
        // server's new value.
        controller.pause().resume()
        waitUntil { text(screen, R.id.tv_followers_count_user_profile) == "1" }

        assertEquals(listOf(R.id.menu_unfollow_profile, R.id.menu_report_profile, R.id.menu_block_user), menu(screen))
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.menu_unfollow_profile, 0)
        confirm(screen.supportFragmentManager)
        waitUntil { screen.findViewById<View>(R.id.btn_follow_user).visibility == View.VISIBLE }
        assertEquals(0, followersOnServer(bob.id!!))
        controller.pause().resume()
        waitUntil { text(screen, R.id.tv_followers_count_user_profile) == "0" }
        // Back sends 910 with is_follow. The default of true means a missing extra fails the
        // assertion just as a wrong value would.
        screen.onBackPressed()
        assertEquals(910, shadowOf(screen).resultCode)
        assertEquals(false, shadowOf(screen).resultIntent.getBooleanExtra("is_follow", true))
    }

    @Test
    fun theProfileTabsShowTheUsersPetsAndPosts() {
        val bob = session.signUp("Bob Ray")
        val pets = session.get<PetViewModel>()
        pets.addPet(DPet(breed = "Pug", gender = 1, specieID = 1, age = 5, color = "Fawn", favouriteFoods = "Cheese",
            name = "Rex", userID = bob.id, personality = "Lazy", additionalInfo = "Snores"))
        val rex = pets.addPetLiveData.data().petID
        val mp4 = byteArrayOf(0, 0, 0, 0x18) + "ftypmp42".toByteArray()
        val video = MultipartBody.Part.createFormData("video", "clip.mp4", RequestBody.create(MediaType.parse("video/mp4"), mp4))
        val posts = session.get<PetPostViewModel>()
        // Sixteen posts are one more than the 15 on the first page, so the last post can only come
        // from paging.
        repeat(16) {
            posts.addNewPetPost(PetPostRequest("clip", rex, bob.id, video, "Rex at the beach", -37.81, 144.96, "Australia", "Melbourne", "Victoria", 1))
            posts.addPostLiveData.data()
        }
        session.signIn(session.user)

        val screen = profile(bob.id!!).get()
        waitUntil { screen.findViewById<RecyclerView>(R.id.rv_pet_grid)?.adapter?.itemCount == 1 }
        screen.findViewById<TabLayout>(R.id.tabLayout_user_profile).getTabAt(1)!!.select()
        // Selecting tab 1 switches to the posts list, whose first page holds 15 posts.
        waitUntil { screen.findViewById<RecyclerView>(R.id.rv_pet_posts)?.adapter?.itemCount == 15 }
        val list = screen.findViewById<RecyclerView>(R.id.rv_pet_posts)
        // Scrolled to the end while offline: nothing loads, and back online the next page still does.
        val network = shadowOf(session.app.getSystemService(ConnectivityManager::class.java))
        val online = session.app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // A null active network makes the app see itself as offline. The saved info restores the
        // network later.
        network.setActiveNetworkInfo(null)
        list.scrollToPosition(14)
        shadowOf(Looper.getMainLooper()).idle()
        network.setActiveNetworkInfo(online)
        // Scrolling back and then to the end again repeats the end-of-list trigger now that the
        // network is back, which loads post 16.
        list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        list.scrollToPosition(14)
        waitUntil { list.adapter!!.itemCount == 16 }
    }

    @Test
    fun anotherUsersProfileOpensReportAndMessageAndBlocksTheUser() {
        val bob = other("Bob Ray")
        val screen = profile(bob.id!!).get()
        menu(screen)
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.menu_report_post, 0)
        val report = started(screen)
        assertEquals(ReportActivity::class.java.name, report.component!!.className)
        // A user report carries type 1 and the user's id. A pet report uses type 2.
        assertEquals(listOf(1, bob.id), listOf(report.getIntExtra("report_type", 0), report.getIntExtra("report_id", 0)))

        tap(screen.findViewById(R.id.btn_message))
        val chat = started(screen)
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        // The chat screen receives the other user's id as a string.
        assertEquals(bob.id.toString(), chat.getStringExtra("extra_friend_id"))

        menu(screen)
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.menu_block_user, 0)
        waitUntil { screen.isFinishing }
        // Blocking finishes the profile with result code 909, and the server then lists the other
        // user as blocked.
        assertEquals(909, shadowOf(screen).resultCode)
        val blocked = session.get<UsersApi>().blockedUsersGet(1, 15).blockingGet().payload!!
        assertEquals(listOf(bob.id), blocked.map { it.blockedUser?.id })
    }

    @Test
    fun myOwnProfileShowsMyMenuAndEditingSavesNameAboutAndAPickedAddress() {
        val controller = profile(session.user.id!!)
        val screen = controller.get()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.btn_message).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.cl_my_phone_address_container).visibility)
        assertEquals(listOf(R.id.menu_edit_my_profile, R.id.menu_delete_my_profile), menu(screen))
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.menu_edit_my_profile, 0)
        // Editing starts with request code 308. The profile reloads when it gets 209 back for that
        // request.
        val editIntent = started(screen, 308)
        val edit = Robolectric.buildActivity(EditUserProfileActivity::class.java, editIntent).setup().get()
        waitUntil { edit.findViewById<EditText>(R.id.et_user_name).text.toString() == "Ann Lee" }

        edit.findViewById<EditText>(R.id.et_user_name).setText("Ann Marie")
        edit.findViewById<EditText>(R.id.et_user_about_me).setText("Walks two collies")
        edit.findViewById<EditText>(R.id.et_user_phone_number).setText("0412 345 678")
        edit.findViewById<View>(R.id.et_user_address).performClick()
        // Tapping the address field opens the place picker with request code 300.
        val pickIntent = started(edit, 300)
        val pick = Robolectric.buildActivity(AutocompleteActivity::class.java, pickIntent).setup().get()
        // The picker's geocoder is given one address, so the search resolves to that address line
        // and its coordinates.
        shadowOf(pick.geocoder).setFromLocation(listOf(Address(Locale.US).apply {
            setAddressLine(0, "1 Collins St, Melbourne VIC 3000"); latitude = -37.81; longitude = 144.97
        }))
        pick.query.setText("1 Collins St")
        pick.search()
        shadowOf(Looper.getMainLooper()).idle()
        // The picker's own result code and intent are passed back to the edit screen, which fills
        // the address field from them.
        shadowOf(edit).receiveResult(pickIntent, shadowOf(pick).resultCode, shadowOf(pick).resultIntent)
        assertEquals("1 Collins St, Melbourne VIC 3000", edit.findViewById<EditText>(R.id.et_user_address).text.toString())

        edit.findViewById<View>(R.id.btn_edit_user_profile).performClick()
        waitUntil { edit.supportFragmentManager.findFragmentByTag("dialog") != null }
        confirm(edit.supportFragmentManager)
        // After the confirmation dialog, the edit screen sets 209 once the server accepts the
        // changes.
        assertEquals(209, shadowOf(edit).resultCode)
        val saved = session.get<ProfileApi>().profileGet().blockingGet().payload!!
        assertEquals(listOf("Ann Marie", "Walks two collies", "1 Collins St, Melbourne VIC 3000", "0412 345 678"),
            listOf(saved.fullName, saved.aboutMe, saved.address, saved.phone))

        // Passing 209 to the profile for the edit request makes it reload and show the new name.
        shadowOf(screen).receiveResult(editIntent, 209, null)
        waitUntil { text(screen, R.id.tv_user_name_in_user_profile) == "Ann Marie" }
    }

    @Test
    fun changingMyPhotoCropsItAndUploadsIt() {
        val edit = Robolectric.buildActivity(EditUserProfileActivity::class.java,
            Intent(session.app, EditUserProfileActivity::class.java)).setup().get()
        // Storage permissions are granted before the tap, so the picker starts without asking for
        // them.
        shadowOf(session.app).grantPermissions(
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        edit.findViewById<View>(R.id.btn_upload_user_profile_photo).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Item 1 of the photo popup leads to the gallery request with code 23, which is checked
        // next.
        findList(shadowOf(session.app).latestPopupWindow.contentView)!!.performItemClick(null, 1, 0)
        // A 1x1 PNG, answered as the gallery and uCrop would.
        val picture = File(session.app.cacheDir, "avatar.png").apply { writeBytes(android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0)) }
        // The gallery's pick then starts uCrop. The cropped file's Uri comes back as
        // UCrop.EXTRA_OUTPUT_URI.
        shadowOf(edit).receiveResult(started(edit, 23), Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        shadowOf(edit).receiveResult(started(edit, UCrop.REQUEST_CROP), Activity.RESULT_OK,
            Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(picture)))
        waitUntil { edit.supportFragmentManager.findFragmentByTag("dialog") != null }
        confirm(edit.supportFragmentManager)
        assertEquals(209, shadowOf(edit).resultCode)
        assertFalse(session.get<ProfileApi>().profileGet().blockingGet().payload!!.avatarUrl.isNullOrEmpty())
    }

    @Test
    fun changingThePasswordRefusesAMismatchedConfirmationThenSavesTheNewOne() {
        val edit = Robolectric.buildActivity(EditUserProfileActivity::class.java,
            Intent(session.app, EditUserProfileActivity::class.java)).setup().get()
        edit.findViewById<View>(R.id.btn_goto_change_password).performClick()
        val screen = Robolectric.buildActivity(ChangePasswordActivity::class.java, started(edit)).setup().get()
        val confirmation = screen.findViewById<EditText>(R.id.et_confirm_password)
        screen.findViewById<EditText>(R.id.et_current_password).setText("secret123")
        screen.findViewById<EditText>(R.id.et_new_password).setText("newpass1")
        confirmation.setText("newpass2")
        screen.findViewById<View>(R.id.btn_change_password).performClick()
        // A mismatched confirmation puts an error on that field, and no confirmation dialog is
        // shown.
        assertNotNull(confirmation.error)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, screen.supportFragmentManager.findFragmentByTag("dialog"))

        confirmation.setText("newpass1")
        screen.findViewById<View>(R.id.btn_change_password).performClick()
        waitUntil { screen.supportFragmentManager.findFragmentByTag("dialog") != null }
        confirm(screen.supportFragmentManager)
        // Confirming the dialog finishes the screen.
        assert(screen.isFinishing)
        // blockingGet rethrows a failed call, so the test fails unless the server accepts the new
        // password.
        session.get<AuthApi>().loginPost("device", "android", session.user.email!!, "newpass1", "").blockingGet()
    }

    @Test
    fun theCountersOpenFollowersFollowingAndFollowedPetsAndAFollowKeepsOneRowAUser() {
        val bob = session.signUp("Bob Ray")
        // The follow calls in this block give the session's user the 2 followers expected below.
        session.get<UserApi>().usersFolllowPost(session.user.id!!).blockingGet()
        val vm = session.get<PetViewModel>()
        vm.addPet(DPet(breed = "Pug", gender = 1, specieID = 1, age = 5, color = "Fawn", favouriteFoods = "Cheese",
            name = "Rex", userID = bob.id, personality = "Lazy", additionalInfo = "Snores"))
        val rex = vm.addPetLiveData.data().petID!!
        session.signUp("Dan Ho")
        session.get<UserApi>().usersFolllowPost(session.user.id!!).blockingGet()
        // Sixteen users plus one more give 17 followed users, more than one 15-row page, so the
        // list needs paging.
        val pups = (1..16).map { session.signUp("Pup $it") }
        val cat = session.signUp("Cat Ng")
        session.signIn(session.user)
        (pups + cat).forEach { session.get<UserApi>().usersFolllowPost(it.id!!).blockingGet() }
        session.get<PetApi>().petsIdFolllowPost(session.user.id!!, rex).blockingGet()

        val screen = profile(session.user.id!!).get()
        // From the setup above: 17 users followed, 2 followers and 1 followed pet.
        assertEquals(listOf("17", "2", "1"), listOf(R.id.tv_following_user_count, R.id.tv_followers_count_user_profile,
            R.id.tv_following_pet_count).map { text(screen, it) })

        tap(screen.findViewById(R.id.tv_following_user_count))
        val following = Robolectric.buildActivity(MyFollowingActivity::class.java, started(screen)).setup().get()
        val followed = following.findViewById<RecyclerView>(R.id.rv_my_following)
        waitUntil { names(followed) == pups.map { it.fullName } + "Cat Ng" }
        // A search's second page, shown on reaching the end, keeps to the search.
        following.findViewById<EditText>(R.id.et_search_my_following).apply { setText("pup") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // More than 15 names means the search's second page has loaded. The check below shows that
        // the page holds only matching names.
        waitUntil { names(followed).size > 15 }
        assertEquals(pups.map { it.fullName }, names(followed))

        tap(screen.findViewById(R.id.cl_user_followers_parent))
        val followers = Robolectric.buildActivity(MyFollowersActivity::class.java, started(screen)).setup().get()
        val list = followers.findViewById<RecyclerView>(R.id.rv_my_followers)
        waitUntil { names(list) == listOf("Bob Ray", "Dan Ho") }
        // The search stays on through the reload after a follow.
        followers.findViewById<EditText>(R.id.et_search_my_followers).apply { setText("bob") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { names(list) == listOf("Bob Ray") }
        // Following back from the followers list reloads it. The search must still apply, and the
        // row stays single with its unfollow button shown.
        rows(list)[0].findViewById<View>(R.id.btn_follow_user).performClick()
        waitUntil { rows(list).singleOrNull()?.findViewById<View>(R.id.btn_unfollow_user)?.visibility == View.VISIBLE }
        assertEquals(listOf("Bob Ray"), names(list))
        // The server now counts one follower for the user followed back from the list.
        assertEquals(1, followersOnServer(bob.id!!))

        tap(screen.findViewById(R.id.tv_following_pet_count))
        val pets = Robolectric.buildActivity(MyFollowingPetsActivity::class.java, started(screen)).setup().get()
        val petList = pets.findViewById<RecyclerView>(R.id.rv_my_following_pet)
        waitUntil { names(petList) == listOf("Rex") }
        rows(petList)[0].performClick()
        val petIntent = started(pets)
        assertEquals(PetProfileActivity::class.java.name, petIntent.component!!.className)
        // A row click opens the pet screen with the pet as a parcelable DPet under "pet_object".
        assertEquals(rex, petIntent.getParcelableExtra<DPet>("pet_object")!!.petID)
        rows(petList)[0].findViewById<View>(R.id.btn_unfollow_pet).performClick()
        // Unfollowing removes the row. The server then reports that the viewer no longer follows
        // the pet.
        waitUntil { rows(petList).isEmpty() }
        assertFalse(session.get<PetApi>().petsIdGet(rex).blockingGet().payload!!.amIAFollower!!)
    }
}
