/*
 * Drives the screen for another user's pet through Robolectric against the session's test backend.
 * Setup creates an owner with one pet and one video post through the view models, then signs the
 * session's own user back in. Each test reaches the pet screen the way the app does: it hosts the
 * Pet tab fragment in a bare activity, clicks the first grid cell, and builds the next activity
 * from the intent Robolectric caught. Tests then check the shown fields, follow and unfollow round
 * trips against the server, the report flow and the owner link. Setup must end with the sign-in so
 * that every screen acts for a viewer who is not the owner.
 */
package au.com.ralrorix.app.presentation.pets

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import au.com.ralrorix.TestBackend
import au.com.ralrorix.app.FeatureSession
import au.com.ralrorix.app.R
import au.com.ralrorix.app.data
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.app.domain.model.DPetPost
import au.com.ralrorix.app.presentation.pets.my_pets.MyPetProfileActivity
import au.com.ralrorix.app.presentation.pets.user_pets.PetProfileActivity
import au.com.ralrorix.app.presentation.posts.PetPostViewModel
import au.com.ralrorix.app.presentation.report.ReportActivity
import au.com.ralrorix.app.presentation.user_profile.UserProfileActivity
import au.com.ralrorix.app.presentation.user_profile.UserProfilePetFragment
import au.com.ralrorix.app.presentation.view_post.ViewPostActivity
import au.com.ralrorix.client.models.PetPostRequest
import au.com.ralrorix.client.models.User
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** Another user's pet, opened from his profile's Pet tab as the app opens it. */
@RunWith(RobolectricTestRunner::class)
class PetProfileScreensTest {

    /**
     * The rule supplies the app, view models and APIs wired to the backend, and the sign-up and
     * sign-in calls that decide whose requests the screens make.
     */
    @get:Rule
    val session = FeatureSession()
    private lateinit var owner: User
    /**
     * Set in setup from the server's reply to addPet. Read by petOnServer and by the report
     * assertion.
     */
    private var petId = 0

    /** Bo Smith owns Rex, with one post; Ann, the signed-in user, looks at them. */
    @Before
    fun anotherUsersPetWithAPost() {
        owner = session.signUp("Bo Smith")
        val pets = session.get<PetViewModel>()
        pets.addPet(DPet(name = "Rex", specieID = 1, gender = 1, age = 4, breed = "Boxer", color = "Brown",
            favouriteFoods = "Steak", personality = "Bold", additionalInfo = "Barks", userID = owner.id))
        // data() yields the LiveData's value. The !! fails setup at once if the server returned no
        // id.
        petId = pets.addPetLiveData.data().petID!!
        // The post needs a multipart video part. The body is only a few header bytes typed
        // video/mp4, so no real media is encoded.
        val clip = MultipartBody.Part.createFormData("video", "clip.mp4",
            RequestBody.create(MediaType.parse("video/mp4"), byteArrayOf(0, 0, 0, 0x18) + "ftypmp42".toByteArray()))
        val posts = session.get<PetPostViewModel>()
        posts.addNewPetPost(PetPostRequest("Rex", petId, owner.id, clip, "Rex runs", -37.81, 144.96, "Australia", "Melbourne", "Victoria", 1))
        // Waits for the upload's result, so the post exists on the server before the signed-in
        // user changes.
        posts.addPostLiveData.data()
        // Every screen below then acts for a viewer who is not the owner. This is what makes the
        // follow button and the other-user menu appear.
        session.signIn(session.user)
    }

    /** Taps the first pet in [userId]'s Pet tab, as UserProfileActivity hosts it; the intent that starts. */
    private fun openPetOf(userId: Int): Intent {
        // The host only gives the fragment a window. Its click builds an intent, and Robolectric
        // records that intent instead of starting anything.
        val host = Robolectric.buildActivity(PetsHostActivity::class.java).setup().get()
        val tab = UserProfilePetFragment().apply { arguments = bundleOf("user_id" to userId) }
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, tab).commitNow()
        val grid = host.findViewById<RecyclerView>(R.id.rv_pet_grid)
        // Each poll measures and lays out the grid, because a RecyclerView creates child views
        // only on layout, and the grid fills only after its asynchronous load.
        TestBackend.waitUntil { grid.measure(0, 0); grid.layout(0, 0, 1000, 2000); grid.childCount > 0 }
        grid.getChildAt(0).findViewById<View>(R.id.iv_pet).performClick()
        // Takes the intent that the grid click recorded, so each call sees only its own click.
        return shadowOf(host).nextStartedActivity
    }

    private fun petProfile(): PetProfileActivity {
        val screen = Robolectric.buildActivity(PetProfileActivity::class.java, openPetOf(owner.id!!)).setup().get()
        // Waits for the single post from setup, so that clicking it or using the menu happens on a
        // fully loaded screen.
        TestBackend.waitUntil { screen.findViewById<RecyclerView>(R.id.rv_pet_profile_posts).adapter!!.itemCount == 1 }
        return screen
    }

    private fun text(screen: PetProfileActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * Reads the pet back from the backend, not from the screen, so the follow assertions check the
     * server's state.
     */
    private fun petOnServer() = session.get<PetViewModel>().run { getPetDetails(petId); petLiveData.data() }

    @Test
    fun theOwnerOpensMyPetProfileWhereOthersOpenPetProfile() {
        // The first lookup happens while the viewer owns no pet. The pet added next gives the
        // viewer's own tab a cell, and opening that cell must choose the other activity.
        assertEquals(PetProfileActivity::class.java.name, openPetOf(owner.id!!).component!!.className)
        session.get<PetViewModel>().run {
            addPet(DPet(name = "Bella", specieID = 2, gender = 2, age = 1, breed = "Tabby", color = "Grey",
                favouriteFoods = "Fish", personality = "Shy", additionalInfo = "", userID = session.user.id))
            addPetLiveData.data()
        }
        assertEquals(MyPetProfileActivity::class.java.name, openPetOf(session.user.id!!).component!!.className)
    }

    @Test
    fun anotherUsersPetShowsItsDetailsAndPosts() {
        val screen = petProfile()
        // Shows how ids become text: species 1 becomes "Dog - Rex", gender 1 becomes "Male", age 4
        // becomes "4 Years". The owner line shows the owner's full name.
        assertEquals(listOf("Dog - Rex", "Male", "4 Years", "Breed - Boxer", "Bo Smith", "Additional Information :Barks"),
            listOf(R.id.tv_pet_name_in_pet_profile, R.id.tv_gender_in_pet_profile, R.id.tv_age_in_pet_profile,
                R.id.tv_breed_in_pet_profile, R.id.tv_owner_in_pet_profile, R.id.tv_text_pet_additional_info_in_pet_profile)
                .map { text(screen, it) })
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btn_follow_pet).visibility)

        val posts = screen.findViewById<RecyclerView>(R.id.rv_pet_profile_posts)
        // Gives the list a size so that row 0 exists before it is clicked.
        posts.measure(0, 0); posts.layout(0, 0, 1000, 2000)
        posts.getChildAt(0).findViewById<View>(R.id.iv_pet_post_img).performClick()
        val post = shadowOf(screen).nextStartedActivity
        assertEquals(ViewPostActivity::class.java.name, post.component!!.className)
        // The post travels as a parcelable DPetPost under "pet_post_object", and its caption is
        // the one set in setup.
        assertEquals("Rex runs", post.getParcelableExtra<DPetPost>("pet_post_object")!!.caption)
    }

    @Test
    fun followingAPetThenUnfollowingItAfterConfirming() {
        val screen = petProfile()
        val follow = screen.findViewById<View>(R.id.btn_follow_pet)
        TestBackend.tap(follow)
        // The screen hides the follow button once the follow succeeds. Unfollowing later makes it
        // visible again.
        TestBackend.waitUntil { follow.visibility == View.GONE }
        assertEquals(true, petOnServer().amIFollower)

        shadowOf(screen).clickMenuItem(R.id.menu_profile)
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.menu_unfollow_pet, 0)
        // Lets the dialog fragment's transaction run, otherwise the tag lookup below finds
        // nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val confirm = screen.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        confirm.dialog!!.findViewById<View>(R.id.dialogInfoPositiveButton).performClick()
        TestBackend.waitUntil { follow.visibility == View.VISIBLE }
        assertEquals(false, petOnServer().amIFollower)
    }

    @Test
    fun reportingAPetSendsAReportOfTypeTwo() {
        val screen = petProfile()
        shadowOf(screen).clickMenuItem(R.id.menu_profile)
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.menu_report_post, 0)
        val intent = shadowOf(screen).nextStartedActivity
        // A pet report carries type 2 and the pet's id. The user-profile tests expect type 1 with
        // a user id.
        assertEquals(listOf(2, petId), listOf(intent.getIntExtra("report_type", 0), intent.getIntExtra("report_id", 0)))

        val report = Robolectric.buildActivity(ReportActivity::class.java, intent).setup().get()
        val message = report.findViewById<EditText>(R.id.ti_et_report_message)
        report.findViewById<EditText>(R.id.et_report_name).setText("Ann Lee")
        report.findViewById<EditText>(R.id.et_report_mail).setText("ann@example.com")
        message.setText("Bites")
        TestBackend.tap(report.findViewById(R.id.btn_report_send_message))
        // The server took a report of a pet with this id: the screen clears the message on success.
        TestBackend.waitUntil { message.text.isEmpty() }
    }

    @Test
    fun tappingTheOwnerOpensHisProfile() {
        val screen = petProfile()
        screen.findViewById<View>(R.id.tv_owner_in_pet_profile).performClick()
        // The owner link starts the profile for a result with request code 910. The profile screen
        // answers on back with that same code.
        val next = shadowOf(screen).nextStartedActivityForResult
        assertEquals(listOf<Any?>(910, UserProfileActivity::class.java.name, owner.id),
            listOf(next.requestCode, next.intent.component!!.className, next.intent.getIntExtra("user_id", 0)))
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, next.intent).setup().get()
        // The new profile loads the owner's name from the server, so the test waits rather than
        // reading the text at once.
        TestBackend.waitUntil { profile.findViewById<TextView>(R.id.tv_user_name_in_user_profile).text.toString() == "Bo Smith" }
    }
}
