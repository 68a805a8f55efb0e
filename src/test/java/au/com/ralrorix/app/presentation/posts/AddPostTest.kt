/*
 * Tests the add-post screen and the video trimmer under Robolectric, with fake gallery, media,
 * geocoder and location sources. Two content providers stand in for gallery apps. PlaceShadow and
 * NoRecentFixShadow replace the address lookup and the fused provider's last fix. clip() registers
 * a clip's length, a frame and a track with Robolectric's media shadows. The helpers chain in the
 * order the app runs: addPost opens the screen and feeds a GPS fix, pickPet chooses a spinner
 * entry, pickVideo goes through the popup and the picker result to the trimmer intent, done runs
 * the trimmer, and save submits the post and finds it in the feed. The request and result codes
 * checked here (25, 608, 509, 609, 408, 309) are how these screens talk to each other.
 */
package au.com.ralrorix.app.presentation.posts

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import au.com.ralrorix.TestBackend.tap
import au.com.ralrorix.TestBackend.waitUntil
import au.com.ralrorix.app.FeatureSession
import au.com.ralrorix.app.R
import au.com.ralrorix.app.data
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.app.domain.model.DPetPost
import au.com.ralrorix.app.presentation.add_pet.AddPetActivity
import au.com.ralrorix.app.presentation.home.HomeViewModel
import au.com.ralrorix.app.presentation.pets.PetViewModel
import au.com.ralrorix.app.presentation.utill.VideoTrimmerActivity
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import idv.luchafang.videotrimmer.VideoTrimmerView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.io.IOException
import java.time.Duration
import java.util.Locale

/** The gallery: MediaStore's DATA column for content://media.test/<name> is that file in the cache folder. */
open class GalleryProvider : ContentProvider() {
    override fun onCreate() = true
    /**
     * Ignores projection, selection and order and always returns one row. Its DATA value is the
     * cache file named by the Uri's last segment, so a screen that resolves the path finds the
     * file clip() wrote.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply { addRow(arrayOf(File(context!!.cacheDir, uri.lastPathSegment!!).path)) }
    override fun getType(uri: Uri) = "video/mp4"
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

/** A picker app whose videos have a name but no file path: no DATA column. */
class PickerProvider : GalleryProvider() {
    /**
     * With only a display name, the trimmer has no file path. It then finishes with a toast, as
     * aVideoWithNoFilePathIsRefusedByTheTrimmer checks.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
}

/**
 * The Geocoder's places: ShadowGeocoder keeps them per instance, and the screen makes a new one for each fix.
 * Without [online] the lookup fails as the geocoder service does with no network.
 */
@Implements(Geocoder::class)
class PlaceShadow {
    /**
     * Replaces getFromLocation on every Geocoder, so the coordinates are ignored. The first
     * maxResults entries of places are returned, or IOException when offline.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        if (online) places.take(maxResults) else throw IOException("grpc failed")

    /**
     * Companion state is shared across tests. signedIn resets online and addPost resets places, so
     * each test starts from known values.
     */
    companion object {
        var places = listOf<Address>()
        var online = true
    }
}

/**
 * Play services, which the fused provider asks, are not on this machine, and without them its task never completes.
 * This answers as Play services do on a device with no recent fix.
 */
@Implements(FusedLocationProviderClient::class)
class NoRecentFixShadow {
    /**
     * Completes at once with a null location, so the screen gets no recent fix and the GPS
     * provider gives the fix.
     */
    @Implementation
    fun getLastLocation(): Task<Location> = Tasks.forResult(null)
}

/**
 * The gms location package must be instrumented, otherwise Robolectric cannot apply the shadow to
 * FusedLocationProviderClient.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaceShadow::class, NoRecentFixShadow::class], instrumentedPackages = ["com.google.android.gms.location"])
class AddPostTest {

    @get:Rule
    val session = FeatureSession()

    /**
     * Holds the bytes 0 to 47. They serve as both the track's samples and the file content, so an
     * export that copies every sample matches this array byte for byte.
     */
    private val samples = ByteArray(48) { it.toByte() }

    @Before
    fun signedIn() {
        // Location and storage permissions are granted up front. Camera is not, which is why the
        // camera test first sees a permission request.
        shadowOf(session.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Robolectric.setupContentProvider(GalleryProvider::class.java, "media.test")
        PlaceShadow.online = true
    }

    /**
     * A clip of [millis] in the gallery, as the media shadows read it in place of codecs: its length, a frame and one
     * track of [samples], for its file (read by Mp4Composer) when [composerReads], and for its Uri (read by the transcoder).
     */
    private fun clip(millis: Long, composerReads: Boolean = true): Uri {
        // The length is part of the file name, so clips of different lengths never share a file or
        // a registration.
        val file = File(session.app.cacheDir, "clip$millis.mp4").apply { writeBytes(samples) }
        val uri = Uri.parse("content://media.test/${file.name}")
        val format = MediaFormat.createVideoFormat("video/avc", 320, 240).apply {
            setInteger(MediaFormat.KEY_FRAME_RATE, 30)
            setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3)
            // MediaFormat durations are in microseconds, so 6000 ms is stored as 6,000,000.
            setLong(MediaFormat.KEY_DURATION, millis * 1000)
        }
        val path = DataSource.toDataSource(file.path)
        val content = DataSource.toDataSource(session.app, uri)
        for (source in listOf(path, content)) {
            // The retriever reports the length in milliseconds as text. Both sources are
            // registered so either way of opening the clip finds it.
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "$millis")
            ShadowMediaMetadataRetriever.addFrame(source, 1, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888))
        }
        ShadowMediaExtractor.addTrack(content, format, samples)
        // Without a track for the file path, Mp4Composer cannot read the clip, which sends the
        // export to the transcoder.
        if (composerReads) ShadowMediaExtractor.addTrack(path, format, samples)
        return uri
    }

    /** The trimmer as AddPostActivity starts it for a picked clip (request 608, extra video_url_extra). */
    private fun trimmer(uri: Uri) = Robolectric.buildActivity(VideoTrimmerActivity::class.java,
        Intent(session.app, VideoTrimmerActivity::class.java).putExtra("video_url_extra", uri.toString())).setup().get()

    /** Taps Done and waits for the trimmer's result: 509 and the file it wrote. */
    private fun done(trimmer: VideoTrimmerActivity): File {
        trimmer.findViewById<View>(R.id.btn_done_trimming).performClick()
        // The export runs asynchronously, and the trimmer finishes only once its result is set.
        waitUntil { trimmer.isFinishing }
        assertEquals(509, shadowOf(trimmer).resultCode)
        return File(shadowOf(trimmer).resultIntent.getStringExtra("video_url_trimmed")!!)
    }

    private fun durationShown(trimmer: Activity) = trimmer.findViewById<TextView>(R.id.durationView).text.toString()

    /** Opens the screen as MainActivity's add button does; the fused provider has no Play services here, so the GPS gives the fix. */
    private fun addPost(vararg places: Address): AddPostActivity {
        PlaceShadow.places = places.toList()
        // Robolectric's location manager shadow, used both to enable the provider and to inject
        // the fix.
        val gps = shadowOf(session.app.getSystemService(LocationManager::class.java))
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val add = Robolectric.buildActivity(AddPostActivity::class.java, Intent(session.app, AddPostActivity::class.java)).setup().get()
        // A simulated location reaches only listeners already registered, so the test waits for
        // the screen's GPS request first.
        waitUntil { gps.getLocationRequests(LocationManager.GPS_PROVIDER).isNotEmpty() }
        // These coordinates are what the saved post's latitude and longitude assertions expect.
        // The geocoder shadow ignores them.
        gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = -37.81; longitude = 144.96 })
        return add
    }

    /**
     * The screen's address joins city, state and country, for example "Melbourne, Victoria,
     * Australia". With a null city it becomes "Victoria, Australia".
     */
    private fun place(city: String?) = Address(Locale.US).apply { countryName = "Australia"; adminArea = "Victoria"; subAdminArea = city }

    /** Picks [position] in the pet spinner once it is filled with my pets and the two fixed entries. */
    private fun pickPet(add: AddPostActivity, count: Int, position: Int) {
        val spinner = add.findViewById<Spinner>(R.id.spinner_pets_for_post)
        waitUntil { spinner.adapter?.count == count }
        spinner.setSelection(position)
        // Lets the spinner's selection callback run before the next step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first search that returns the first ListView under this view, or null.
     */
    private fun View.listView(): ListView? =
        this as? ListView ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).listView() } }

    /** Taps [itemId] in the popup menu showing: the app's are AppCompat popups, which ShadowPopupMenu does not see. */
    private fun tapPopupItem(itemId: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        // WindowManagerGlobal's mViews lists each window's root view. The last one is the newest
        // window, which is the popup just shown.
        val windows = ReflectionHelpers.callStaticMethod<Any>(Class.forName("android.view.WindowManagerGlobal"), "getInstance")
        val list = ReflectionHelpers.getField<List<View>>(windows, "mViews").last().listView()!!
        // Finds the row by item id rather than by index, so reordering the menu does not break the
        // test. first throws if the item is absent.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == itemId }
        list.performItemClick(null, position, 0)
    }

    /** Chooses a video from the album, as the picker returns it; the trimmer intent the screen starts. */
    private fun pickVideo(add: AddPostActivity, uri: Uri): Intent {
        add.findViewById<View>(R.id.btn_upload_post_video).performClick()
        tapPopupItem(R.id.mn_choose_video_from_album)
        val picker = shadowOf(add).nextStartedActivityForResult
        // The album choice must start ACTION_PICK with request code 25, the code whose result
        // starts the trimmer.
        assertEquals(Intent.ACTION_PICK to 25, picker.intent.action to picker.requestCode)
        // Delivers the picked Uri through onActivityResult. The screen answers by starting the
        // trimmer with request code 608.
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        val trim = shadowOf(add).nextStartedActivityForResult
        assertEquals(608, trim.requestCode)
        return trim.intent
    }

    /** Writes the caption, taps Save and waits for 609; the post as the feed (GET pet-posts) shows it. */
    private fun save(add: AddPostActivity, caption: String): DPetPost {
        add.findViewById<EditText>(R.id.et_caption).setText(caption)
        tap(add.findViewById(R.id.btn_save_post))
        waitUntil { add.isFinishing }
        assertEquals(609, shadowOf(add).resultCode)
        // Reads page 1 of the feed with type 1, the type the tests expect on their posts.
        val feed = session.get<HomeViewModel>().apply { currentPage = 1; type = 1 }
        feed.getAllPetPosts()
        // single throws if no post or several posts carry the caption. The nanoTime suffix keeps
        // captions unique on a shared backend.
        return feed.petPostLiveData.data().payload!!.single { it.caption == caption }
    }

    @Test
    fun aPostWithMyPetATrimmedClipAndThePlaceIsStoredAndShownInTheFeed() {
        val pets = session.get<PetViewModel>()
        pets.addPet(DPet(name = "Max", specieID = 1, gender = 1, age = 5, breed = "Pug", color = "Fawn",
            favouriteFoods = "Cheese", personality = "Lazy", additionalInfo = "", userID = session.user.id))
        val max = pets.addPetLiveData.data().petID
        val add = addPost(place("Melbourne"))
        pickPet(add, 4, 1)

        val trimIntent = pickVideo(add, clip(6000))
        val trimmer = Robolectric.buildActivity(VideoTrimmerActivity::class.java, trimIntent).setup().get()
        // Lets the trimmer's delayed setup run, so the clip is loaded before Done is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The trimmer's result is handed to the add screen manually, with the code 509 and extra
        // that the trimmer itself sets.
        shadowOf(add).receiveResult(trimIntent, 509, Intent().putExtra("video_url_trimmed", done(trimmer).path))

        val post = save(add, "Max at the beach ${System.nanoTime()}")
        // The pet id and name come from the spinner choice, the address from the geocoder shadow,
        // and the latitude from the simulated fix.
        assertEquals(listOf<Any?>(max, "Max", "Melbourne, Victoria, Australia", -37.81, 1),
            listOf(post.petId, post.name, post.address, post.latitude, post.type))
    }

    @Test
    fun aVideoChoiceOpensTheVideoCameraOnceAllowedAndALaterPhotoTheImageCamera() {
        val add = addPost(place("Melbourne"))
        // Registers a fake camera for each capture action, so the screen finds an activity to
        // start.
        for ((name, action) in listOf("Video" to MediaStore.ACTION_VIDEO_CAPTURE, "Photo" to MediaStore.ACTION_IMAGE_CAPTURE)) {
            val camera = ComponentName("camera.app", "camera.app.$name")
            shadowOf(session.app.packageManager).addActivityIfNotPresent(camera)
            shadowOf(session.app.packageManager).addIntentFilterForActivity(camera, IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        // The camera permission is asked for and granted, as the system answers: the screen that starts then.
        fun started(): Intent {
            val asked = shadowOf(add).nextStartedActivityForResult.intent
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.action)
            shadowOf(add).receiveResult(asked, Activity.RESULT_OK, Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, shadowOf(add).lastRequestedPermission.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED)))
            return shadowOf(add).nextStartedActivityForResult.intent
        }

        // Item 0 of the video dialog is the camera choice, which leads to the permission request
        // and then the video camera.
        add.showVideoPickerDialog()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        val video = started()
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, video.action)
        // The capture writes to a new item under the external video collection. Removing the last
        // path segment leaves the collection Uri itself.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString(),
            video.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT).toString().substringBeforeLast('/'))

        add.showImagePicker(add.findViewById(R.id.btn_upload_post_video))
        tapPopupItem(R.id.mn_take_photo)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started().action)
    }

    @Test
    fun aPetProfileMadeOnTheWayJoinsThePetList() {
        val add = addPost(place("Melbourne"))
        pickPet(add, 3, 1)
        // With none of my pets, position 1 starts the add-pet screen with request code 408.
        val addPet = shadowOf(add).nextStartedActivityForResult
        assertEquals(AddPetActivity::class.java.name to 408, addPet.intent.component!!.className to addPet.requestCode)

        val pets = session.get<PetViewModel>()
        // The pet is created through the view model instead of driving the add-pet screen. The 309
        // result below is what makes the add screen reload its list.
        pets.addPet(DPet(name = "Bella", specieID = 2, gender = 2, age = 1, breed = "Tabby", color = "Grey",
            favouriteFoods = "Fish", personality = "Shy", additionalInfo = "", userID = session.user.id))
        pets.addPetLiveData.data()
        shadowOf(add).receiveResult(addPet.intent, 309, Intent())
        pickPet(add, 4, 1)
        // The entry text joins the pet's name and species: species 2 shows as "Cat".
        assertEquals("Bella - Cat", add.findViewById<Spinner>(R.id.spinner_pets_for_post).selectedItem)
    }

    @Test
    fun theTrimmerExportsTheRangeChosenOnItsView() {
        val trimmer = trimmer(clip(6000))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // A 6000 ms clip opens with a 5 s window, so the label reads "5 Seconds Selected".
        assertEquals("5 Seconds Selected", durationShown(trimmer))

        // Drag the 5 s window one second (a sixth of the view) to the right.
        val view = trimmer.findViewById<VideoTrimmerView>(R.id.videoTrimmerView)
        val now = SystemClock.uptimeMillis()
        // The down, move and up events share one timestamp and a fixed y, which is enough for the
        // view to treat them as a drag.
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to view.width / 6f, MotionEvent.ACTION_UP to view.width / 6f)
            .forEach { (action, x) -> view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10f, 0)) }
        assertEquals(1000L to 6000L, trimmer.startMillis to trimmer.endMillis)

        // The shadow extractor returns the whole 48-byte track, so the exported file equals
        // samples.
        assertArrayEquals(samples, done(trimmer).readBytes())
    }

    @Test
    fun aClipShorterThanTheMinimumIsTakenWholeWithoutTheTrimmerView() {
        // A 2000 ms clip is below the trimmer's minimum, so the view is hidden and the whole clip,
        // 0 to 2000 ms, is taken.
        val trimmer = trimmer(clip(2000))
        assertEquals(View.GONE, trimmer.findViewById<View>(R.id.videoTrimmerView).visibility)
        assertEquals("2 Seconds Selected", durationShown(trimmer))
        assertEquals(0L to 2000L, trimmer.startMillis to trimmer.endMillis)
        assertArrayEquals(samples, done(trimmer).readBytes())
    }

    @Test
    fun whenMp4ComposerCannotReadTheClipTheTranscoderExportsIt() {
        // Only the content Uri has a track, so the composer's read of the file fails and the
        // transcoder must produce the output.
        val trimmer = trimmer(clip(4000, composerReads = false))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(true, done(trimmer).exists())
    }

    @Test
    fun aVideoWithNoFilePathIsRefusedByTheTrimmer() {
        Robolectric.setupContentProvider(PickerProvider::class.java, "picker.test")
        val trimmer = trimmer(Uri.parse("content://picker.test/clip.mp4"))
        // The trimmer finishes during setup and shows its toast, so no result is ever set.
        assertTrue(trimmer.isFinishing)
        assertEquals("This video cannot be opened. Please choose another one", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPlaceNotLookedUpForLackOfNetworkIsLookedUpAgainOnSave() {
        // The first lookup throws, as it does without a network, so the screen keeps no address.
        PlaceShadow.online = false
        val add = addPost(place("Melbourne"))
        // Processes the failed lookup before the network comes back.
        shadowOf(Looper.getMainLooper()).idle()
        PlaceShadow.online = true
        pickPet(add, 3, 2)
        val trimIntent = pickVideo(add, clip(2000))
        val trimmed = done(Robolectric.buildActivity(VideoTrimmerActivity::class.java, trimIntent).setup().get())
        shadowOf(add).receiveResult(trimIntent, 509, Intent().putExtra("video_url_trimmed", trimmed.path))

        // The first tap only looks the place up again, from a new fix.
        tap(add.findViewById(R.id.btn_save_post))
        val gps = shadowOf(session.app.getSystemService(LocationManager::class.java))
        waitUntil { gps.getLocationRequests(LocationManager.GPS_PROVIDER).isNotEmpty() }
        gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = -37.81; longitude = 144.96 })
        // Lets the lookup from the new fix finish, so the next Save carries the address.
        shadowOf(Looper.getMainLooper()).idle()
        val post = save(add, "Back online ${System.nanoTime()}")
        assertEquals("Melbourne, Victoria, Australia", post.address)
    }

    @Test
    fun aPostOfNotMyPetWhereTheGeocoderFindsNoCityIsSentWithPetIdZero() {
        // Without a city, the address shrinks to state and country.
        val add = addPost(place(null))
        pickPet(add, 3, 2)
        val trimIntent = pickVideo(add, clip(2000))
        val trimmed = done(Robolectric.buildActivity(VideoTrimmerActivity::class.java, trimIntent).setup().get())
        shadowOf(add).receiveResult(trimIntent, 509, Intent().putExtra("video_url_trimmed", trimmed.path))

        val post = save(add, "A stray ${System.nanoTime()}")
        // "Not My Pet" sends pet id 0 and that text as the name.
        assertEquals(listOf<Any?>(0, "Not My Pet", "Victoria, Australia"), listOf(post.petId, post.name, post.address))
    }
}
