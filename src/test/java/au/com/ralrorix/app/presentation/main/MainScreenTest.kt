/*
 * Drives the main screen end to end for a signed-in user: log-in from a fresh start, the tabs and
 * buttons, the feed with search and species filter, and the filter screen's place, clear and
 * offline handling. Screens that activities start are read from the shadow's record. Results are
 * handed back by hand with receiveResult, while waitUntil runs the main looper as calls answer on
 * other threads.
 */
package au.com.ralrorix.app.presentation.main

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import au.com.ralrorix.TestBackend
import au.com.ralrorix.TestBackend.tap
import au.com.ralrorix.TestBackend.waitUntil
import au.com.ralrorix.app.FeatureSession
import au.com.ralrorix.app.R
import au.com.ralrorix.app.data
import au.com.ralrorix.app.presentation.home.FilterActivity
import au.com.ralrorix.app.presentation.home.HomeFeedAdapter
import au.com.ralrorix.app.presentation.home.HomeFragment
import au.com.ralrorix.app.presentation.more.MoreFragment
import au.com.ralrorix.app.presentation.notification.NotificationFragment
import au.com.ralrorix.app.presentation.pets.my_pets.MyPetFragment
import au.com.ralrorix.app.presentation.posts.AddPostActivity
import au.com.ralrorix.app.presentation.pets.PetViewModel
import au.com.ralrorix.app.presentation.posts.PetPostViewModel
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.app.presentation.user_profile.UserProfileActivity
import au.com.ralrorix.authentication.presentation.login.LoginActivity
import au.com.ralrorix.client.apis.AuthApi
import au.com.ralrorix.client.models.PetPostRequest
import au.com.ralrorix.core.ui.CoreActivity
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.google.android.material.bottomnavigation.BottomNavigationView
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * Each test gets a freshly signed-up user, so the posts made here belong to that user.
     */
    @get:Rule
    val session = FeatureSession()

    /** A video post of a new pet of [species] (Dog 1, Cat 2), made as AddPetActivity and AddPostActivity make them. */
    private fun post(caption: String, species: Int): Int {
        val pets = session.get<PetViewModel>()
        // The pet is added through the view model; its id is read below from the add-pet answer.
        pets.addPet(DPet(breed = "Mixed", gender = 1, specieID = species, age = 2, color = "Brown", favouriteFoods = "Fish",
            name = "Rex", userID = session.user.id, personality = "Calm", additionalInfo = "None"))
        val mp4 = byteArrayOf(0, 0, 0, 0x18) + "ftypmp42".toByteArray()
        // A few bytes sent as a video part named clip.mp4 with the video/mp4 type.
        val video = MultipartBody.Part.createFormData("video", "clip.mp4", RequestBody.create(MediaType.parse("video/mp4"), mp4))
        val vm = session.get<PetPostViewModel>()
        // Tying the post to the new pet gives it that pet's species; data() fails the test if
        // either call answered with an error.
        vm.addNewPetPost(PetPostRequest("clip", pets.addPetLiveData.data().petID!!, session.user.id, video, caption,
            -37.81, 144.96, "Australia", "Melbourne", "Victoria", 1))
        return vm.addPostLiveData.data().id!!
    }

    /** Taps the filter button and opens the filter screen it asks for, once its lists have loaded. */
    private fun MainActivity.openFilter(): Pair<Intent, FilterActivity> {
        tap(findViewById(R.id.iv_filter))
        // Reading the request consumes it, so each openFilter sees only the start caused by its
        // own tap.
        val request = shadowOf(this).nextStartedActivityForResult
        // Only the low 16 bits are compared, because a request started from a fragment carries
        // extra bits above them.
        assertEquals(908, request.requestCode and 0xffff)
        // The filter screen is built from the requested intent, so it gets the extras the main
        // screen sent.
        val filter = Robolectric.buildActivity(FilterActivity::class.java, request.intent).setup().get()
        val species = filter.findViewById<RecyclerView>(R.id.rv_species)
        // The lists load over the network, so the looper runs until the species adapter has more
        // than one row.
        waitUntil { (species.adapter?.itemCount ?: 0) > 1 }
        species.measure(0, 0)
        // This layout pass, 4000 pixels tall, binds a view holder for every row, so
        // findViewHolderForAdapterPosition finds each one.
        species.layout(0, 0, 480, 4000)
        return request.intent to filter
    }

    /**
     * Set by logIn to the id of the user it registers, and checked against the profile screen's
     * extra.
     */
    private var userId = 0

    /** Logs in from the start as a new user; the intent CoreActivity opens the main screen with. */
    private fun logIn(): Intent {
        // A fresh install: no saved session, so the start leads to log-in.
        session.app.getSharedPreferences("pnut", android.content.Context.MODE_PRIVATE).edit().clear().commit()
        val email = TestBackend.newEmail()
        userId = session.get<AuthApi>().registerPost("device", "android", "Ann Lee", null, email, "secret123", "secret123", "")
            .blockingGet().payload!!.id!!
        val core = Robolectric.buildActivity(CoreActivity::class.java).setup().get()
        // The first screen CoreActivity starts for a result is answered RESULT_OK by hand, after
        // which it starts the log-in screen.
        shadowOf(core).receiveResult(shadowOf(core).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        val loginIntent = shadowOf(core).nextStartedActivityForResult.intent
        val login = Robolectric.buildActivity(LoginActivity::class.java, loginIntent).setup().get()
        login.findViewById<EditText>(au.com.ralrorix.R.id.et_email).setText(email)
        login.findViewById<EditText>(au.com.ralrorix.R.id.et_password).setText("secret123")
        tap(login.findViewById(au.com.ralrorix.R.id.btn_sign_up))
        // The tap sends the log-in request; the looper runs until the answer makes LoginActivity
        // finish.
        waitUntil { login.isFinishing }
        // Log-in's own result code is handed back, and CoreActivity answers by starting
        // MainActivity for a result.
        shadowOf(core).receiveResult(loginIntent, shadowOf(login).resultCode, null)
        val main = shadowOf(core).nextStartedActivityForResult
        assertEquals(103, main.requestCode)
        assertEquals(MainActivity::class.java.name, main.intent.component!!.className)
        return main.intent
    }

    private fun MainActivity.tab() = supportFragmentManager.findFragmentById(R.id.fragment_container)

    private fun MainActivity.feed(): HomeFeedAdapter {
        // The list sits in the home fragment, so it exists only after that fragment's transaction
        // has run.
        waitUntil { findViewById<RecyclerView>(R.id.rv_home_feed) != null }
        return findViewById<RecyclerView>(R.id.rv_home_feed).adapter as HomeFeedAdapter
    }

    @Test
    fun afterLogInTheMainScreenOpensEachTabTheAddButtonAndTheOwnProfile() {
        val main = Robolectric.buildActivity(MainActivity::class.java, logIn()).setup().get()
        assertTrue(main.tab() is HomeFragment)
        main.findViewById<android.view.View>(R.id.iv_home_profile_image).performClick()
        val profile = shadowOf(main).nextStartedActivity
        assertEquals(UserProfileActivity::class.java.name, profile.component!!.className)
        // 0 is the default when the extra is missing, so the extra must hold the logged-in user's
        // id.
        assertEquals(userId, profile.getIntExtra("user_id", 0))
        val bar = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        for ((item, type) in listOf(R.id.app_bar_my_pet to MyPetFragment::class.java,
                R.id.app_bar_notification to NotificationFragment::class.java,
                R.id.app_bar_more to MoreFragment::class.java, R.id.app_bar_home to HomeFragment::class.java)) {
            bar.selectedItemId = item
            // Setting the item fires the bar's listener as a tap would; idling lets the fragment
            // transaction commit before the container is read.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertTrue(type.isInstance(main.tab()))
        }
        main.findViewById<android.view.View>(R.id.fab_add_post).performClick()
        val add = shadowOf(main).nextStartedActivityForResult
        assertEquals(708, add.requestCode)
        assertEquals(AddPostActivity::class.java.name, add.intent.component!!.className)
    }

    @Test
    fun theFeedShowsThePostsAndSearchAndFilterNarrowIt() {
        // A term unique to this run, so only this test's two posts match it.
        val term = "feed-${System.nanoTime()}"
        val dog = post(term, 1)
        val cat = post(term, 2)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val feed = main.feed()
        // The cat post showing up means the first feed load has arrived.
        waitUntil { feed.petPostList.any { it.id == cat } }

        val search = main.findViewById<EditText>(R.id.et_search_home)
        search.setText(term)
        // The search is set off through the editor action, as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { feed.petPostList.map { it.id }.toSet() == setOf(dog, cat) }

        // Tick Cat and Apply: only cats' posts are left, and the typed search is dropped.
        val (request, filter) = main.openFilter()
        val species = filter.findViewById<RecyclerView>(R.id.rv_species)
        (0 until species.adapter!!.itemCount).map { species.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<CheckBox>(R.id.chk_home_filter) }
            .single { it.text == "Cat" }.performClick()
        tap(filter.findViewById(R.id.btn_apply_filter))
        // The filter's result goes back to the main screen under the intent it was started with.
        shadowOf(main).receiveResult(request, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        waitUntil { feed.petPostList.any { it.id == cat } }
        assertTrue(feed.petPostList.all { it.pet?.specieID == 2 })
        assertEquals("", search.text.toString())

        // Clear returns no criteria: the plain feed comes back.
        val (clearRequest, clear) = main.openFilter()
        shadowOf(clear).clickMenuItem(R.id.menu_clear_filter)
        shadowOf(main).receiveResult(clearRequest, shadowOf(clear).resultCode, shadowOf(clear).resultIntent)
        // The dog post coming back shows that the species restriction is gone.
        waitUntil { feed.petPostList.any { it.id == dog } }
    }

    @Test
    fun theFilterTakesAPlaceWithNoAddressAndClearDropsEveryTickedBoxAndWorksOffline() {
        // Cat was picked last time; a place out at sea has no address for the geocoder.
        val filter = Robolectric.buildActivity(FilterActivity::class.java, Intent(session.app, FilterActivity::class.java)
            .putIntegerArrayListExtra("species", arrayListOf(2))).setup().get()
        val species = filter.findViewById<RecyclerView>(R.id.rv_species)
        waitUntil { (species.adapter?.itemCount ?: 0) > 2 }
        species.measure(0, 0)
        species.layout(0, 0, 480, 4000)
        filter.findViewById<EditText>(R.id.et_filter_country).performClick()
        // The country field starts a place picker for a result, answered by hand with a place
        // whose coordinates have no address.
        shadowOf(filter).receiveResult(shadowOf(filter).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("place", Place("sea", "Tasman Sea", null, LatLng(-40.0, 160.0))))
        assertEquals("", filter.findViewById<EditText>(R.id.et_filter_country).text.toString())

        // Tick two more species, then Clear: no species is sent back.
        (0 until 3).map { species.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<CheckBox>(R.id.chk_home_filter) }
            .filter { !it.isChecked }.take(2).forEach { it.performClick() }
        shadowOf(filter).clickMenuItem(R.id.menu_clear_filter)
        // An empty list, not a missing extra, which getIntegerArrayListExtra would return as null.
        assertEquals(listOf<Int>(), shadowOf(filter).resultIntent.getIntegerArrayListExtra("species"))

        // Offline the lists never load, and Clear still answers.
        shadowOf(session.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = Robolectric.buildActivity(FilterActivity::class.java).setup().get()
        shadowOf(offline).clickMenuItem(R.id.menu_clear_filter)
        // Clear answers with 808 even though nothing loaded.
        assertEquals(808, shadowOf(offline).resultCode)
    }
}
