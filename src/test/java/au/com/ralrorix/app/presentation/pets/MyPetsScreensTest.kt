/*
 * Tests the My pets grid and the add, profile, edit and delete screens under Robolectric against
 * the session's backend. PetsHostActivity hosts MyPetFragment in android.R.id.content, and each
 * screen opened from it is built from the intent returned by started with a request code. Pets are
 * made and read back through PetViewModel. pickPhoto answers the album picker and then uCrop with
 * a PNG written to the cache folder, and confirm presses the positive button of the dialog tagged
 * "dialog". Checks cover search, paging, required fields, result codes and the values saved on the
 * server.
 */
package au.com.ralrorix.app.presentation.pets

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import au.com.ralrorix.TestBackend
import au.com.ralrorix.app.FeatureSession
import au.com.ralrorix.app.R
import au.com.ralrorix.app.data
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.app.presentation.add_pet.AddPetActivity
import au.com.ralrorix.app.presentation.pets.my_pets.EditMyPetProfileActivity
import au.com.ralrorix.app.presentation.pets.my_pets.MyPetFragment
import au.com.ralrorix.app.presentation.pets.my_pets.MyPetProfileActivity
import au.com.ralrorix.app.presentation.user_profile.started
import au.com.ralrorix.core.base.BaseActivity
import com.yalantis.ucrop.UCrop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

/** Hosts a tab's fragment as MainActivity does. */
class PetsHostActivity : BaseActivity()

@RunWith(RobolectricTestRunner::class)
class MyPetsScreensTest {

    @get:Rule
    val session = FeatureSession()

    /**
     * Builds the host and puts a new MyPetFragment in its content view. commitNow adds it at once,
     * so its view exists on return.
     */
    private fun myPets(): Pair<PetsHostActivity, MyPetFragment> {
        val host = Robolectric.buildActivity(PetsHostActivity::class.java).setup().get()
        val fragment = MyPetFragment.newInstance()
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        return host to fragment
    }

    private fun grid(host: Activity) = host.findViewById<RecyclerView>(R.id.rv_my_pet)

    /**
     * Lays the grid out at 1000 by 2000 so its rows are bound as child views, then reads each
     * child's pet name. Only rows inside that area are returned.
     */
    private fun names(host: Activity): List<String> {
        val grid = grid(host)
        grid.measure(0, 0); grid.layout(0, 0, 1000, 2000)
        return (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.tv_pet_name).text.toString() }
    }

    /**
     * Adds a pet for the session user with fixed details and returns the id the server gave it.
     * The later tests rely on its breed Pug and age 5.
     */
    private fun addPet(name: String): Int = session.get<PetViewModel>().run {
        addPet(DPet(breed = "Pug", gender = 1, specieID = 1, age = 5, color = "Fawn", favouriteFoods = "Cheese",
            name = name, userID = session.user.id, personality = "Lazy", additionalInfo = "Snores"))
        addPetLiveData.data().petID!!
    }

    /**
     * Reads the pet back through getPetDetails, so checks see the stored values rather than what a
     * screen shows.
     */
    private fun petOnServer(id: Int) = session.get<PetViewModel>().run { getPetDetails(id); petLiveData.data() }

    /** Opens the first pet of the grid as its owner does. */
    private fun openFirstPet(host: Activity): MyPetProfileActivity {
        // The click goes to the pet image of the first row. The profile screen is built from the
        // intent returned by started(host, 410).
        grid(host).getChildAt(0).findViewById<View>(R.id.iv_pet).performClick()
        return Robolectric.buildActivity(MyPetProfileActivity::class.java, started(host, 410)).setup().get()
    }

    /** Picks a photo from the album through the screen's picker, answered as the gallery and then uCrop would. */
    private fun pickPhoto(screen: Activity, button: Int) {
        // Storage permissions are granted first so the picker opens without asking.
        shadowOf(session.app).grantPermissions(
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        TestBackend.tap(screen.findViewById(button))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Idling lets the popup show before the entry at position 1 of its list is clicked, with
        // no view and id 0.
        shadowOf(session.app).latestPopupWindow.contentView.findList()!!.performItemClick(null, 1, 0)
        val picture = Uri.fromFile(File(session.app.cacheDir, "pet.png").apply { writeBytes(PNG) })
        // The pending picker request is answered with the PNG's file URI. The screen then starts
        // uCrop, whose request code is checked before its result is returned with the same URI as
        // output.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picture))
        val crop = shadowOf(screen).nextStartedActivityForResult
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode)
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, picture))
    }

    /**
     * Searches the view tree depth first for the first ListView, returning null if there is none.
     */
    private fun View.findList(): android.widget.ListView? = when (this) {
        is android.widget.ListView -> this
        is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findList() }
        else -> null
    }

    /**
     * Runs pending main-looper work so the dialog is shown, then clicks its positive button.
     * dialog!! throws if the fragment has not created its dialog yet.
     */
    private fun confirm(screen: androidx.fragment.app.FragmentActivity) {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        (screen.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment).dialog!!
            .findViewById<View>(R.id.dialogInfoPositiveButton).performClick()
    }

    @Test
    fun myPetsShowsEachOfMyPetsAndSearchNarrowsThem() {
        // Both pets exist before the fragment is made, so its first load shows them.
        addPet("Daisy")
        addPet("Max")
        val (host, _) = myPets()
        TestBackend.waitUntil { names(host).toSet() == setOf("Daisy", "Max") }
        // More pets than a page of the other lists holds (15): the grid shows all 16.
        (3..16).forEach { addPet("Pet$it") }
        val search = host.findViewById<EditText>(R.id.et_search)
        // The search action, with nothing typed yet, reloads the grid and picks up the 14 pets
        // added after the first load.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        TestBackend.waitUntil { grid(host).adapter!!.itemCount == 16 }
        // "dai" in lower case still finds Daisy, so the match ignores case, and none of the other
        // names contain it.
        search.setText("dai")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        TestBackend.waitUntil { names(host) == listOf("Daisy") }
        // A later page is asked for by its number: all the pets came on page 1, so page 2 is empty.
        val vm = session.get<PetViewModel>()
        // currentPage is set directly, so getUserPets asks for page 2 with no search text.
        vm.currentPage = 2
        vm.getUserPets(session.user.id!!, "")
        assertEquals(emptyList<DPet>(), vm.userPetLiveData.data().payload)
    }

    @Test
    fun addingAPetChecksTheRequiredFieldsThenSavesItWithItsPhotoAndTheGridShowsIt() {
        val (host, fragment) = myPets()
        host.findViewById<View>(R.id.ibtn_add_pet).performClick()
        // The add screen is built from the intent returned by started(host, 408).
        val add = Robolectric.buildActivity(AddPetActivity::class.java, started(host, 408)).setup().get()
        val species = add.findViewById<Spinner>(R.id.spinner_species_new_pet_screen)
        // The species spinner fills after setup. More than one entry is needed because entry 1 is
        // picked below.
        TestBackend.waitUntil { species.adapter != null && species.adapter.count > 1 }

        // Nothing filled in: each required field says so and nothing is sent.
        TestBackend.tap(add.findViewById(R.id.btn_new_post_for_pet))
        assertNotNull(add.findViewById<EditText>(R.id.et_name_new_pet_screen).error)
        assertNotNull(add.findViewById<EditText>(R.id.et_pet_personality).error)
        assertFalse(add.isFinishing)

        species.setSelection(1)
        // Sex entry 2 is saved as gender 2, as the check on the saved pet shows.
        add.findViewById<Spinner>(R.id.spinner_sex_new_pet_screen).setSelection(2)
        mapOf(R.id.et_name_new_pet_screen to "Bella", R.id.et_age_new_pet_screen to "3", R.id.et_breed_new_pet_screen to "Collie",
            R.id.et_colour_new_pet_screen to "Black", R.id.et_favourite_foods_new_pet_screen to "Fish",
            R.id.et_pet_personality to "Calm", R.id.et_caption_new_pet_screen to "Herds the cats")
            .forEach { (id, text) -> add.findViewById<EditText>(id).setText(text) }
        // The photo is picked before the save tap, so the saved pet gets an avatarURL.
        pickPhoto(add, R.id.btn_upload_pet_photo)
        TestBackend.tap(add.findViewById(R.id.btn_new_post_for_pet))
        TestBackend.waitUntil { add.isFinishing }
        assertEquals(309, shadowOf(add).resultCode)

        val vm = session.get<PetViewModel>()
        vm.getUserPets(session.user.id!!, "")
        // single() fails if the user has any other pet, which holds here because this test adds
        // only one.
        val saved = vm.userPetLiveData.data().payload!!.single()
        // Age is parsed from the text "3", and additionalInfo takes the caption field's text.
        assertEquals(listOf<Any?>("Bella", 2, 3, "Herds the cats"), listOf(saved.name, saved.gender, saved.age, saved.additionalInfo))
        assertNotNull(saved.avatarURL)

        // The fragment's result handler is called by hand with the add request code and result
        // 309, which reloads the grid.
        fragment.onActivityResult(408, 309, null)
        TestBackend.waitUntil { names(host) == listOf("Bella") }
    }

    @Test
    fun theOwnerOpensHisPetFromTheGridAndDeletesIt() {
        val petId = addPet("Max")
        val (host, _) = myPets()
        TestBackend.waitUntil { names(host) == listOf("Max") }
        val profile = openFirstPet(host)
        // The breed label puts "Breed - " before the Pug set by addPet.
        assertEquals("Breed - Pug", profile.findViewById<TextView>(R.id.tv_breed_in_my_pet_profile).text.toString())

        // The menu item opens a popup menu. Its delete action runs through the menu and is then
        // confirmed in the dialog.
        shadowOf(profile).clickMenuItem(R.id.menu_profile)
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.menu_delete_my_pet, 0)
        confirm(profile)
        TestBackend.waitUntil { profile.isFinishing }
        assertEquals(310, shadowOf(profile).resultCode)

        val vm = session.get<PetViewModel>()
        vm.getUserPets(session.user.id!!, "")
        // Only this pet's id is kept from the list, so other pets of the user do not affect the
        // check. An empty list means the id is no longer stored.
        assertEquals(emptyList<Int?>(), vm.userPetLiveData.data().payload!!.map { it.petID }.filter { it == petId })
    }

    @Test
    fun theOwnerEditsHisPetAndItsPhotoAndTheProfileShowsTheChange() {
        val petId = addPet("Max")
        val (host, _) = myPets()
        TestBackend.waitUntil { names(host) == listOf("Max") }
        val profile = openFirstPet(host)
        shadowOf(profile).clickMenuItem(R.id.menu_profile)
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.menu_edit_my_pet, 0)
        // The same request intent is passed back with the edit result later, so the profile
        // receives the result for the request it made.
        val request = started(profile, 508)
        val edit = Robolectric.buildActivity(EditMyPetProfileActivity::class.java, request).setup().get()

        pickPhoto(edit, R.id.btn_upload_pet_profile_photo)
        // The photo is saved on its own, before the other fields, so the test waits until the
        // server shows an avatar for the pet.
        TestBackend.waitUntil { petOnServer(petId).avatarURL != null }
        // Without an age nothing is sent: the field says so.
        edit.findViewById<EditText>(R.id.et_pet_age).setText("")
        edit.findViewById<View>(R.id.btn_save_pet_details).performClick()
        assertNotNull(edit.findViewById<EditText>(R.id.et_pet_age).error)
        // Age is still 5, the value addPet set, so the save with an empty age did not reach the
        // server.
        assertEquals(5, petOnServer(petId).age)
        edit.findViewById<EditText>(R.id.et_pet_name).setText("Maximus")
        edit.findViewById<EditText>(R.id.et_pet_age).setText("6")
        edit.findViewById<View>(R.id.btn_save_pet_details).performClick()
        // A successful save sets a result intent carrying the edited DPet under pet_object. Once
        // its name is Maximus, the success dialog is confirmed and the screen finishes.
        TestBackend.waitUntil { shadowOf(edit).resultIntent?.getParcelableExtra<DPet>("pet_object")?.name == "Maximus" }
        confirm(edit)
        assertTrue(edit.isFinishing)
        assertEquals(listOf<Any?>("Maximus", 6), petOnServer(petId).run { listOf(name, age) })

        // The edit result is given to the profile with code 409 and the edit's result intent, and
        // the name label then shows the new name.
        shadowOf(profile).receiveResult(request, 409, shadowOf(edit).resultIntent)
        assertEquals("Dog - Maximus", profile.findViewById<TextView>(R.id.tv_pet_name_in_my_pet_profile).text.toString())
    }

    /**
     * These bytes are written to the cache folder as the picked photo in pickPhoto. Flag 0 is
     * Base64.DEFAULT.
     */
    private companion object {
        /** A 1x1 PNG. */
        val PNG = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0
        )
    }
}
