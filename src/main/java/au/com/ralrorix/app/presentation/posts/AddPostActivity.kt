/*
 * Builds a pet video post: the user picks one of their pets from a spinner, picks a video that
 * goes through a trimmer, and writes a caption, then the screen uploads the video as multipart
 * form data. The upload also carries the device location and the country, state and city found for
 * it by reverse geocoding. Results of the pet list and the upload come through two view-model
 * LiveData observers registered in init; these show and hide progress and either fill the spinner
 * or close the screen with a result code. The location fields are shared state: they are filled
 * asynchronously after location permission is granted, and savePost reads them later. The trimmed
 * video URI survives recreation through the saved-state bundle and is prepared again in onResume;
 * the player is stopped in onPause and released in onDestroy.
 */
package au.com.ralrorix.app.presentation.posts

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Outline
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import au.com.ralrorix.app.R
import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.app.domain.model.DPetPost
import au.com.ralrorix.app.presentation.add_pet.AddPetActivity
import au.com.ralrorix.app.presentation.pets.PetViewModel
import au.com.ralrorix.app.presentation.utill.LocationProvider
import au.com.ralrorix.app.presentation.utill.VideoTrimmerActivity
import au.com.ralrorix.app.presentation.utill.addressesOrNull
import au.com.ralrorix.app.presentation.utill.releaseExoPlayer
import au.com.ralrorix.client.models.PetPostRequest
import au.com.ralrorix.core.base.BaseActivity
import au.com.ralrorix.presentation.REQUEST_CODE_CAMERA_IMAGE
import au.com.ralrorix.presentation.REQUEST_CODE_CAMERA_VIDEO
import au.com.ralrorix.presentation.REQUEST_CODE_GALLERY_IMAGE
import au.com.ralrorix.presentation.REQUEST_CODE_GALLERY_VIDEO
import au.com.ralrorix.presentation.RequestCodes
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.ResultCodes
import au.com.ralrorix.presentation.extensions.AlertDialogHelper
import au.com.ralrorix.presentation.extensions.Callback
import au.com.ralrorix.presentation.extensions.getStringTrim
import au.com.ralrorix.presentation.extensions.isNetworkStatusAvailable
import au.com.ralrorix.presentation.extensions.makeVisible
import au.com.ralrorix.presentation.extensions.setActionBar
import au.com.ralrorix.presentation.extensions.showAlert
import au.com.ralrorix.presentation.extensions.showConfirm
import au.com.ralrorix.presentation.extensions.showToast
import au.com.ralrorix.presentation.extensions.validate

import com.bumptech.glide.Glide
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.makeramen.roundedimageview.RoundedImageView
import com.yalantis.ucrop.UCrop

import java.io.File
import java.util.Locale

import kotlinx.android.synthetic.main.activity_add_post.*

import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Listens for clicks on the three views registered in init and routes them in onClick.
 */
class AddPostActivity : BaseActivity(), View.OnClickListener {

    private var isFirstDialog = true
    /**
     * Set by the spinner: null for the prompt row, 0 for the "Not My Pet" row, otherwise the
     * chosen pet's petID.
     */
    private var petId: Int? = null
    private var petName: String? = null
    /**
     * Set to 1 only when a trimmed video comes back; it is sent as null if no trimmed video has
     * been returned.
     */
    private var postType: Int? = null
    /**
     * Filled from the first geocoded address; savePost treats an empty or null country as
     * "location not known yet" and fetches location again instead of posting.
     */
    private var city: String? = null
    private var state: String? = null
    private var country: String? = null

    private var mLastLocation: Location? = null
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    private var geocoder: Geocoder? = null
    private var addresses: List<Address>? = null
    /**
     * Raw coordinates from the last or fresh fix; they are sent with the post even when geocoding
     * found no address.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null

    /**
     * Built on first access and attached to the preview view at that moment. onPause calls stop on
     * it, so the player is created at the first pause even when no video was chosen.
     */
    private val player by lazy {
        val player = SimpleExoPlayer.Builder(this).build().apply {
            repeatMode = Player.REPEAT_MODE_ALL
        }
        findViewById<PlayerView>(R.id.playerView_post_for_new_pet).player = player
        // rounded corners for the video preview
        findViewById<PlayerView>(R.id.playerView_post_for_new_pet).outlineProvider =
            object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // The 16f corner radius is in pixels, and width and height are read each time
                    // the outline is requested, so the rounding follows view resizes.
                    outline.setRoundRect(0, 0, view.width, view.height, 16f)
                }
            }
        // Without clipToOutline the outline would only shape shadows, and the video would still
        // draw square corners.
        findViewById<PlayerView>(R.id.playerView_post_for_new_pet).clipToOutline = true
        player
    }

    /**
     * A non-null value means a trimmed video is ready; isValidated refuses to post without it, and
     * savePost turns its path into the upload file.
     */
    private var videoURI: Uri? = null

    /**
     * PNG compression is set in onCreate, and these options are passed to every UCrop started from
     * onActivityResult.
     */
    private val postOptions = UCrop.Options()

    private val petViewModel: PetViewModel by viewModel()
    private val petPostViewModel: PetPostViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_post)
        // Restored before init so that onResume can prepare the same video again after the
        // activity is recreated.
        videoURI = savedInstanceState?.getParcelable("videoURI")
        // setContentView comes first because setToolbar and init touch views from the inflated
        // layout.
        postOptions.setCompressionFormat(Bitmap.CompressFormat.PNG)
        setToolbar()
        init()
    }

    private fun setToolbar() {
        supportActionBar?.apply {
            setActionBar(this@AddPostActivity, getString(R.string.title_add_post), true, true)
        }
    }

    private fun init() {
        // Both observers are registered before getMyPets fires the request, so the loading and
        // result states reach the screen.
        petViewModel.userPetLiveData.observe(this, Observer {
            observerGetMyPets(it)
        })

        petPostViewModel.addPostLiveData.observe(this, Observer {
            observerAddPost(it)
        })
        // Must be assigned before setLocationPermission, because getLastLocation dereferences this
        // client with !!.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        getMyPets()
        setLocationPermission()
        btn_upload_post_video.setOnClickListener(this)
        iv_image_new_pet_post.setOnClickListener(this)
        btn_save_post.setOnClickListener(this)
    }

    @SuppressLint("MissingPermission")
    private fun getMyPets() {
        // Without a network the request is not sent and the spinner stays empty until a later
        // reload.
        if (isNetworkStatusAvailable()) {
            petViewModel.getUserPets(getLoggedUserID(), "")
        } else {
            showAlert("Alert", "Seems your network connection is not available.Let's try it again later.")
        }
    }

    /**
     * When permission is missing, only the request is made here; location is read later from
     * onRequestPermissionsResult once the user grants it.
     */
    private fun setLocationPermission() {
        // check permissions
        if (!checkLocationPermissions()) {
            requestLocationPermissions()
        } else {
            getLastLocation(false)
        }
    }

    /**
     * Only coarse location is checked, so a user who grants coarse but not fine location still
     * counts as permitted.
     */
    private fun checkLocationPermissions(): Boolean {
        return (ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED)
    }

    private fun requestLocationPermissions() {

        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ),
            RequestCodes.LOCATION_PERMISSION_REQUEST_CODE
        )
    }

    /**
     * fromButton is true when savePost calls this; it suppresses the "GPS disabled" dialog so that
     * tapping save does not pop that prompt.
     */
    @SuppressLint("MissingPermission")
    private fun getLastLocation(fromButton: Boolean) {
        // The listener runs asynchronously, so the save tap that triggered it does not post; a
        // later tap finds country filled and posts.
        mFusedLocationClient!!.lastLocation.addOnCompleteListener { task ->
            if (task.isSuccessful && task.result != null) {
                // A successful task can still hold no location, for example when no fix is cached,
                // which is why a null result falls through to the else branch.
                mLastLocation = task.result
                geocoder = Geocoder(this, Locale.getDefault())
                // Asks for at most one address. getOrNull(0) below leaves country, state and city
                // null when the list is empty or null, or the geocoder fails for lack of network;
                // the save button then looks the place up again.
                addresses = geocoder?.addressesOrNull(
                    mLastLocation!!.latitude, mLastLocation!!.longitude, 1
                ) // 1 is the maximum number of results to return
                latitude = mLastLocation!!.latitude
                longitude = mLastLocation!!.longitude
                country = addresses?.getOrNull(0)?.countryName
                state = addresses?.getOrNull(0)?.adminArea
                city = addresses?.getOrNull(0)?.subAdminArea
            } else {
                // Picks the fallback: with GPS off the user is asked to open settings (only when
                // not from the save button); with GPS on a fresh fix is requested.
                if (!(getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(
                        LocationManager.GPS_PROVIDER
                    )
                ) {
                    // With fromButton true and GPS off nothing happens at all, and country stays
                    // empty for the next save tap.
                    if (!fromButton) {
                        buildAlertMessageNoGps()
                    }
                } else {
                    requestNewLocationData()
                }
            }
        }
    }

    /**
     * Repeats the success branch of getLastLocation for a freshly detected fix, overwriting the
     * same shared location fields.
     */
    private fun requestNewLocationData() {
        LocationProvider(this, object : LocationProvider.OnLocationDetectionListener {
            override fun onLocationDetected(mLocation: Location) {
                geocoder = Geocoder(this@AddPostActivity, Locale.getDefault())
                addresses = geocoder?.addressesOrNull(
                    mLocation.latitude, mLocation.longitude, 1
                ) // 1 is the maximum number of results to return
                latitude = mLocation.latitude
                longitude = mLocation.longitude
                country = addresses?.getOrNull(0)?.countryName
                state = addresses?.getOrNull(0)?.adminArea
                city = addresses?.getOrNull(0)?.subAdminArea
            }
        }).startLocating()
    }

    private fun buildAlertMessageNoGps() {
        // "Yes" opens the system location settings; "No" just closes the dialog, leaving the
        // location fields unset.
        val dialogHelper = AlertDialogHelper(this, "Alert", "GPS is not enabled. Do you want to go to settings menu?")
        dialogHelper.apply {
            positiveButton(android.R.string.yes, {
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            })
            negativeButton(android.R.string.no, {
                // do nothing
            })
        }
        dialogHelper.show(supportFragmentManager.beginTransaction(), "dialog")
    }


    private fun showSnackBar(mainTextString: String, listener: View.OnClickListener) {
        mainTextString.showToast(this)
    }

    /**
     * The order of checks is permission, then known location, then input validation, then network;
     * the request is only sent when all of them pass.
     */
    @SuppressLint("MissingPermission")
    private fun savePost() {
        if (checkLocationPermissions()) {
            // The first save with no geocoded country only refreshes location, as described in
            // getLastLocation.
            if (country.isNullOrEmpty()) {
                getLastLocation(true)
            } else {
                if (isValidated()) {
                    // The URI's path is used as a file path, so this works only for URIs whose
                    // path is a file on disk, as the trimmer result is expected to be.
                    val file = videoURI?.let { File(it.path) }

                    // isValidated has already rejected a null videoURI, so file is non-null at
                    // this point.
                    val requestBody = RequestBody.create(MultipartBody.FORM, file!!)

                    // The file travels as the form part named "video", carrying its own file name.
                    val documentToUpload =
                        MultipartBody.Part.createFormData("video", file.name, requestBody)

                    val request = PetPostRequest(
                        petName,
                        petId,
                        getLoggedUserID(),
                        documentToUpload,
                        findViewById<EditText>(R.id.et_caption).getStringTrim(),
                        latitude,
                        longitude,
                        country,
                        city,
                        state,
                        postType
                    )

                    // The request is built before the network check, so a failed check only costs
                    // building it.
                    if (isNetworkStatusAvailable()) {
                        petPostViewModel.addNewPetPost(request)
                    } else {
                        showAlert("Alert", "Seems your network connection is not available.Let's try it again later.")
                    }
                }
            }
        } else {
            // This branch is reached only without coarse permission; below API M nothing is shown
            // and the tap does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    showConfirm("Alert",
                        "You need to allow access permissions",
                        "OK",
                        "Cancel",
                        object : Callback {
                            // Only the positive button asks for permission again; cancelling
                            // leaves the state as it was.
                            override fun onPositiveClicked() {
                                requestLocationPermissions()
                            }
                        })
                }
            }
        }
    }

    /**
     * Checks run in order, and the first failure shows its alert and returns false. For example,
     * with a video but no pet, the pet alert is shown and the caption is not checked.
     */
    private fun isValidated(): Boolean {
        return when {
            videoURI == null -> {
                showAlert("Alert", getString(R.string.error_video_required))
                false
            }
            (petName.isNullOrEmpty()) -> {
                showAlert("Alert", getString(R.string.error_select_pet))
                false
            }
            else -> {
                // The result of validate decides the outcome here, with a non-blank trimmed
                // caption required.
                findViewById<EditText>(R.id.et_caption).validate(getString(R.string.error_caption_required),
                    { s -> s.isNotEmpty() })
            }
        }
    }

    private fun observerGetMyPets(it: Resource<PaginationResponse<DPet>>) {
        when (it.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                // A non-empty payload fills the spinner; an empty one still builds it with only
                // the fixed rows, so the user can create a pet or choose "Not My Pet".
                it.data?.let { response ->
                    if (response.payload?.size!! > 0) {
                        setPetSpinner(response.payload!!)
                    } else {
                        setPetSpinner(emptyList())
                    }
                }
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert("Error", it.message.toString())
            }
        }
    }

    private fun observerAddPost(it: Resource<DPetPost>) {
        when (it.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            // On success the screen sets ADD_POST_RESULT_CODE for its caller and closes through
            // onBackPressed.
            ResourceState.SUCCESS -> {
                hideProgress()
                "New post added successfully".showToast(this)
                setResult(ResultCodes.ADD_POST_RESULT_CODE)
                onBackPressed()
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert("Error", it.message.toString())
            }
        }
    }

    private fun navigateToAddPet() {
        // The result comes back in onActivityResult, which reloads the pet list when
        // ADD_PET_RESULT_CODE is returned.
        startActivityForResult(Intent(this, AddPetActivity::class.java), RequestCodes.ADD_PET_REQUEST_CODE)
    }


    private fun setPetSpinner(petList: List<DPet>) {
        // For pets A (Dog) and B (Cat), the list becomes "Select your pet", "A - Dog", "B - Cat",
        // "This is my pet - Create pet profile", "Not My Pet", which is 5 rows; pet rows are
        // shifted by one because of the prompt at index 0.
        val pets = ArrayList<String>()
        for (i in petList.indices) {
            pets.add("${petList[i].name} - ${petList[i].petSpecie?.name}")
        }
        pets.add("This is my pet - Create pet profile")
        pets.add("Not My Pet")
        // The prompt is inserted after the two trailing rows so those stay at size-2 and size-1,
        // the positions that onItemSelected tests.
        pets.add(0, "Select your pet")
        findViewById<Spinner>(R.id.spinner_pets_for_post)?.let {
            val petAdapter = PetAdapter(this, R.layout.item_spinner, pets)
            spinner_pets_for_post.adapter = petAdapter
            spinner_pets_for_post.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // In the 5-row example, 0 clears the choice, 3 opens the add-pet screen, 4
                    // selects "Not My Pet" with petId 0, and 1 or 2 map to petList[0] or
                    // petList[1].
                    when {
                        position == 0 -> {
                            petId = null
                            petName = null
                        }
                        position == pets.size - 2 -> {
                            // Choosing the create row leaves the earlier petId and petName
                            // unchanged.
                            navigateToAddPet()
                        }
                        position == pets.size - 1 -> {
                            petId = 0
                            petName = pets[position]
                        }
                        else -> {
                            petId = petList[position - 1].petID
                            petName = petList[position - 1].name
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        // onPause stops the player, so the saved video is prepared again on every resume; nothing
        // happens while no video has been chosen.
        videoURI?.let {
            player.playWhenReady = true
            val mediaDataSourceFactory =
                DefaultDataSourceFactory(this, Util.getUserAgent(this, "PNut"))
            val mediaSource = ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                .createMediaSource(it)
            player.prepare(mediaSource)
            findViewById<PlayerView>(R.id.playerView_post_for_new_pet).makeVisible()
        }
        super.onResume()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the first grant result is checked; it belongs to coarse location, which comes first
        // in the array passed by requestLocationPermissions.
        if (requestCode == RequestCodes.LOCATION_PERMISSION_REQUEST_CODE && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastLocation(false)
            } else {
                // On denial the user only sees a toast with this text.
                showSnackBar("Never ask again") {
                    Intent().apply {
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        data = Uri.fromParts("package", "au.com.ralrorix.presentation", null)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(this)
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu comes from the au.com.ralrorix R class, not the app package R used for the
        // layout.
        menuInflater.inflate(au.com.ralrorix.R.menu.menu_empty, menu)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results are ignored completely, including the add-pet reload check below.
        if (resultCode != RESULT_CANCELED) {
            // The code dispatches on resultCode first: RESULT_OK is then split by requestCode,
            // while the trimmer's own result code is handled on its own.
            when (resultCode) {
                RESULT_OK -> {
                    when (requestCode) {
                        // video picked from the gallery
                        REQUEST_CODE_GALLERY_VIDEO -> {
                            // A gallery video is not used directly; its URI string goes to the
                            // trimmer, whose output arrives under VIDEO_TRIMMER_RESULT_CODE.
                            val uri = data?.data!!
                            val intent = Intent(this, VideoTrimmerActivity::class.java)
                            intent.putExtra("video_url_extra", uri.toString())
                            startActivityForResult(intent, RequestCodes.VIDEO_TRIMMER_REQUEST_CODE)
                        }
                        // video recorded with the camera
                        REQUEST_CODE_CAMERA_VIDEO -> {
                            // A camera video goes to the trimmer through the URI returned by
                            // getCapturedImageUri.
                            val intent = Intent(this, VideoTrimmerActivity::class.java)
                            intent.putExtra(
                                "video_url_extra",
                                getCapturedImageUri().toString()
                            )
                            startActivityForResult(intent, RequestCodes.VIDEO_TRIMMER_REQUEST_CODE)
                        }
                        // image picked from the gallery
                        REQUEST_CODE_GALLERY_IMAGE -> {
                            data?.data?.let {
                                // The picked image is cropped by UCrop into a new temp file, using
                                // the PNG options set in onCreate.
                                UCrop.of(it, Uri.fromFile(File.createTempFile("Image", "")))
                                    .withOptions(postOptions).start(this)
                            }
                        }
                        // image captured with the camera
                        REQUEST_CODE_CAMERA_IMAGE -> {
                            getCapturedImageUri()?.let {
                                UCrop.of(it, Uri.fromFile(File.createTempFile("Image", "")))
                                    .withOptions(postOptions).start(this)
                            }
                        }
                    }
                }
                // trimmed video returned
                ResultCodes.VIDEO_TRIMMER_RESULT_CODE -> {
                    // Shows the player for the trimmed video returned by VideoTrimmerActivity
                    // under the extra "video_url_trimmed".
                    findViewById<PlayerView>(R.id.playerView_post_for_new_pet).makeVisible()
                    Glide.with(this).load("").into(findViewById<RoundedImageView>(R.id.iv_image_new_pet_post))
                    val mediaDataSourceFactory =
                        DefaultDataSourceFactory(this, Util.getUserAgent(this, "PNut"))
                    // This value becomes the video that savePost uploads and that
                    // onSaveInstanceState keeps.
                    videoURI = Uri.parse(data?.extras?.getString("video_url_trimmed"))
                    val mediaSource =
                        ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                            .createMediaSource(videoURI!!)
                    player.playWhenReady = true
                    player.prepare(mediaSource)
                    // Marks the post as a video post for the request.
                    postType = 1
                }
            }

            // a new pet profile was created
            if (requestCode == RequestCodes.ADD_PET_REQUEST_CODE && resultCode == ResultCodes.ADD_PET_RESULT_CODE) {
                // This check sits outside the when, so it applies to any non-cancelled result; it
                // reloads the pets so a newly created one appears in the spinner.
                isFirstDialog = true
                getMyPets()
            }
        }

        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Pairs with the restore in onCreate under the same "videoURI" key.
        outState.putParcelable("videoURI", videoURI)
        super.onSaveInstanceState(outState)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_upload_post_video -> {
                showVideoPicker(v)
            }
            // The thumbnail and the upload button lead to the same picker.
            R.id.iv_image_new_pet_post -> {
                showVideoPicker(v)
            }
            R.id.btn_save_post -> {
                savePost()
            }
        }
    }

    override fun onPause() {
        // Paired with the prepare in onResume, so playback stops whenever the screen is not in the
        // foreground.
        player.stop()
        super.onPause()
    }

    override fun onDestroy() {
        player.releaseExoPlayer()
        super.onDestroy()
    }

    /**
     * open select post type dialog
     */
    private fun openSelectDialog(onVideo: () -> Unit, onImage: () -> Unit): Unit {
        // The item index chooses the callback: 0, "Video", runs onVideo, and 1, "Image", runs
        // onImage.
        val postTypes = arrayOf("Video", "Image")
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Select post type")
        builder.setItems(postTypes) { dialog, which ->
            when (which) {
                0 -> {
                    //Video
                    onVideo()
                }
                1 -> {
                    //Image
                    onImage()
                }
            }
        }
        builder.create().show()
    }

}
