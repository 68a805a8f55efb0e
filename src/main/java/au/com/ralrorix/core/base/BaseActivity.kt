/*
 * Supplies shared behaviour to every activity that extends it: a portrait lock, a white status
 * bar, a reusable progress dialog, sign-out on an unauthorized response, and pickers for photos,
 * videos and places. onCreate sets things up in order: it builds the dialog, registers a callback
 * on the injected network interceptor, configures square UCrop options, reads the stored user ID,
 * name and token, and then creates the Places client. The image and video pickers set isVideo and
 * then either launch the camera or gallery at once or request permissions.
 * onRequestPermissionsResult reads isVideo to resume the right launch. Camera launches keep their
 * output URI in capturedImageUri, and every launch returns through onActivityResult under the
 * request codes imported from the presentation package.
 */
package au.com.ralrorix.core.base

import android.Manifest
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import au.com.ralrorix.core.R
import au.com.ralrorix.core.model.DUser
import au.com.ralrorix.core.ui.CoreActivity
import au.com.ralrorix.network.SupportInterceptor
import au.com.ralrorix.presentation.AUTOCOMPLETE_REQUEST_CODE
import au.com.ralrorix.presentation.ApiResponseCodes
import au.com.ralrorix.presentation.REQUEST_CODE_CAMERA_IMAGE
import au.com.ralrorix.presentation.REQUEST_CODE_CAMERA_PERMISSION
import au.com.ralrorix.presentation.REQUEST_CODE_CAMERA_VIDEO
import au.com.ralrorix.presentation.REQUEST_CODE_GALLERY_IMAGE
import au.com.ralrorix.presentation.REQUEST_CODE_GALLERY_VIDEO
import au.com.ralrorix.presentation.REQUEST_CODE_LOCATION_PERMISSION
import au.com.ralrorix.presentation.REQUEST_CODE_WRITE_PERMISSION
import au.com.ralrorix.presentation.extensions.getToken
import au.com.ralrorix.presentation.extensions.getUserFullName
import au.com.ralrorix.presentation.extensions.getUserID
import au.com.ralrorix.presentation.extensions.hideKeyboard
import au.com.ralrorix.presentation.extensions.isPermissionGranted
import au.com.ralrorix.presentation.extensions.requestPermission
import au.com.ralrorix.presentation.extensions.showAlert
import au.com.ralrorix.presentation.extensions.showToast
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.gson.Gson
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import org.koin.android.ext.android.inject

/**
 * Base class for activities.
 * It provides common functionality such as progress dialogs, media pickers and places search.
 *
 */
abstract class BaseActivity : AppCompatActivity() {


    /**
     * Network interceptor that carries the access token and reports unauthorized
     * (session expiry) and server error responses.
     */
    private val mNetworkSupportInterceptor: SupportInterceptor by inject()


    /**
     * [SharedPreferences] instance to access the storage module.
     */
    private val mSharedPreferences: SharedPreferences by inject()

    /**
     * Base Dialog for showing loaders or progress dialogs.
     */
    private var progress: Dialog? = null


    /**
     * URI of captured image or video from the camera.
     */
    @JvmField
    var capturedImageUri: Uri? = null

    /**
     * Options used to customize cropper library.
     */
    @JvmField
    val options: UCrop.Options = UCrop.Options()


    /**
     * Instance of [PlacesClient] used to search places from AutoComplete.
     */
    lateinit var placesClient: PlacesClient


    /**
     * Instance of [LocationManager] used to handle the current user's location.
     */
    var locationManager: LocationManager? = null

    /**
     * Flag to know user has selected current location or not.
     */
    var isCurrentLocationClicked: Boolean = false

    /**
     * Logged in User ID.
     */
    @JvmField
    var loggedUserID: Int = 0

    /**
     * Logged in User name for displaying the name.
     */
    var loggedUserFullName: String = ""

    /**
     * Set when the user picks an option of an image or a video picker: true for the video ones.
     * onRequestPermissionsResult reads it to decide whether a granted request opens the video or
     * the image flow.
     */
    private var isVideo : Boolean = false

    /**
     * Subclasses must call super.onCreate before they use progress, placesClient, loggedUserID,
     * loggedUserFullName or the crop options, because this method sets all of them up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /*Initializing basic progress dialog*/
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The dialog is built once per activity and reused by showProgress and hideProgress. The
        // back button can cancel it, but touching outside cannot, so a stray tap does not dismiss
        // a loader.
        progress = Dialog(this, R.style.ProgressbarStyle)
        progress?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        progress?.setContentView(R.layout.item_progress)
        progress?.setCancelable(true)
        progress?.setCanceledOnTouchOutside(false)

        // Registers this activity's listener on the injected interceptor. The response code
        // decides the reaction, and any code other than UNAUTHORIZED or SERVER_ERROR is ignored.
        mNetworkSupportInterceptor.setAuthCallBackListner(object :
            SupportInterceptor.AuthenticatorCallBack {
            override fun onUnAuthorizedResponse(responseCode: Int?) {
                when (responseCode) {
                    // Unauthorized
                    ApiResponseCodes.UNAUTHORIZED -> {
                        // handleResponse signs the user out only when a token is stored, so an
                        // unauthorized code with no session does nothing.
                        handleResponse()
                    }
                    // Internal server error
                    ApiResponseCodes.SERVER_ERROR -> {

                        // Wrapped in runOnUiThread so the alert is shown on the main thread,
                        // whatever thread reports the code.
                        runOnUiThread {
                            showAlert(
                                this@BaseActivity,
                                "Error",
                                "Oops, something went wrong. Let's try it again later."
                            )
                        }
                    }
                    else -> {
                    }
                }
            }
        })

        /**
         * Initialize the parameters to be used by cropper.
         */
        options.setFreeStyleCropEnabled(false)
        // With free-style cropping off, a fixed 1:1 aspect ratio and the bottom controls hidden,
        // every crop comes out square; the allowed gestures are limited to the SCALE and NONE
        // values given here.
        options.setAllowedGestures(
            UCropActivity.SCALE, UCropActivity.NONE,
            UCropActivity.SCALE
        )
        options.setHideBottomControls(true)
        options.withAspectRatio(1F, 1F)
        // Status bar colouring needs API 21 (LOLLIPOP), so older devices keep the theme's status
        // bar. Translucency is cleared and system bar background drawing is enabled, because
        // statusBarColor has no effect without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this,R.color.colorWhite)
        }

        // Session values are read from preferences on every activity creation, so an ID, name or
        // token saved after login reaches the next activity created. The interceptor is handed the
        // token currently stored.
        loggedUserID = mSharedPreferences.getUserID()
        loggedUserFullName = mSharedPreferences.getUserFullName()
        mNetworkSupportInterceptor.setAccessToken(mSharedPreferences.getToken())

        // Initializing the places and [PlacesClient]
        initializePlaces()
    }

    /**
     * Initializing the places and [PlacesClient] if not initialized yet.
     */
    private fun initializePlaces() {
        // Places.initialize applies to the whole process, so the guard keeps later activities from
        // repeating it, while each activity still gets its own client from createClient.
        if (!Places.isInitialized()) {
            Places.initialize(this, getString(R.string.places_api_key))
        }
        // Create a new Places client instance
        placesClient = Places.createClient(this)

        // A nullable cast, so locationManager stays null if the service lookup returns null
        // instead of throwing.
        locationManager = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    }

    /**
     * Handles an unauthorized response by signing the user out when a session token exists.
     */
    fun handleResponse() {
        // A null or empty token counts as signed out, and in that case the unauthorized response
        // is ignored.
        val token: String? = mSharedPreferences.getToken()
        if (token != null && token.isNotEmpty()) {
            runOnUiThread {
                // The toast is posted to the main thread so it can be shown from whatever thread
                // reports the response.
                showToast("Your session has expired. Please sign in again", this@BaseActivity)
            }
            // CoreActivity receives the action string ACTION_UNAUTH. finishAffinity then finishes
            // this activity and the activities below it in the task that share its affinity, so
            // back navigation does not return to the earlier screens.
            val intent = Intent(this@BaseActivity, CoreActivity::class.java)
            intent.action = "ACTION_UNAUTH"
            startActivity(intent)
            finishAffinity()
        }
    }


    /**
     * Hides the keyboard.
     * @param view View reference of the current view
     */
    fun onHideKeyboard(view: View) {
        // Hides the soft keyboard through the activity-level hideKeyboard extension.
        hideKeyboard(this)
    }

    /**
     * Shows progress dialog in current activity.
     */
    fun showProgress() {
        // Dismissing first means that a call while the loader is already up dismisses it and shows
        // it again rather than stacking. Right after hideProgress, isShowing is false, so show
        // runs whenever the dialog exists.
        hideProgress()
        if (progress != null && !progress!!.isShowing) {
            progress!!.show()
        }
    }

    /**
     * Dismisses progress dialog.
     */
    fun hideProgress() {
        // Does nothing before onCreate has built the dialog or when it is not showing, so it can
        // be called any number of times.
        if (progress != null && progress!!.isShowing) {
            progress?.dismiss()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the loader as the activity is destroyed so the dialog is not left attached to
        // the activity's window.
        hideProgress()
    }

    /**
     * Handles the actions taken on toolbar's item selection.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // android.R.id.home is the toolbar's up button. It is treated as back and consumed by
            // returning true, while other items go to the default handling.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Requests both location permissions together, but only when the check on them fails. The
     * answer arrives in onRequestPermissionsResult under REQUEST_CODE_LOCATION_PERMISSION.
     */
    fun requestLocationPermission() {
        if (!isPermissionGranted(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            requestPermission(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                REQUEST_CODE_LOCATION_PERMISSION
            )
        }
    }

    /**
     * Shows the dialog box to pick the image from Camera or Gallery
     */
    fun showImagePickerDialog() {

        val builder = AlertDialog.Builder(this)
        builder.setTitle(null)
        val items = arrayOf(
            getString(R.string.take_photo),
            getString(R.string.choose_from_album)
        )
        // isVideo is set to false before branching. If a permission request follows,
        // onRequestPermissionsResult then resumes the image flow rather than a video flow left
        // over from an earlier pick.
        builder.setItems(items) { dialog, itemIndex ->
            isVideo = false
            // Items are matched by position: 0 is the take-photo entry and 1 the album entry, in
            // the order of the items array.
            when (itemIndex) {
                0 -> {
                    // The camera option needs CAMERA and WRITE_EXTERNAL_STORAGE. When both are
                    // granted the camera opens at once; otherwise both are requested under
                    // REQUEST_CODE_CAMERA_PERMISSION, and the camera opens from the permission
                    // callback.
                    if (isPermissionGranted(
                            this,
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        imageFromCamera()
                    } else {
                        requestPermission(
                            this,
                            arrayOf(
                                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ),
                            REQUEST_CODE_CAMERA_PERMISSION
                        )
                    }

                }
                1 -> {
                    // The album option checks read and write storage. The request it raises asks
                    // for WRITE_EXTERNAL_STORAGE under REQUEST_CODE_WRITE_PERMISSION, and a grant
                    // of that request opens the gallery.
                    if (isPermissionGranted(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        imageFromGallery()
                    } else {
                        requestPermission(
                            this,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            REQUEST_CODE_WRITE_PERMISSION
                        )
                    }

                }
                else -> dialog.dismiss()
            }
        }


        val dialog = builder.create()
        dialog.show()
    }


    /**
     * Shows the popup menu to pick the image from Camera or Gallery
     */
    fun showImagePicker(view: View) {
        // Offers the same choices as showImagePickerDialog, as a popup anchored to the given view
        // with Gravity.END, and chooses by menu item ID instead of by position.
        val popup = PopupMenu(this, view, Gravity.END)
        val inflater: MenuInflater = popup.menuInflater
        inflater.inflate(R.menu.menu_image_chooser_app, popup.menu)

        popup.setOnMenuItemClickListener { item ->
            isVideo = false
            when (item.itemId) {

                R.id.mn_take_photo -> {
                    if (isPermissionGranted(
                            this,
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        imageFromCamera()
                    } else {
                        requestPermission(
                            this,
                            arrayOf(
                                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ),
                            REQUEST_CODE_CAMERA_PERMISSION
                        )
                    }

                }
                R.id.mn_choose_image_from_album -> {
                    if (isPermissionGranted(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        imageFromGallery()
                    } else {
                        requestPermission(
                            this,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            REQUEST_CODE_WRITE_PERMISSION
                        )
                    }
                }
            }
            // Returning true marks every click as handled, including item IDs not matched above.
            true
        }
        popup.show()//showing popup menu
    }


    /**
     * Shows the dialog box to pick the video from Camera or Gallery
     */
    fun showVideoPickerDialog() {

        val builder = AlertDialog.Builder(this)
        builder.setTitle(null)
        val items = arrayOf(
            getString(R.string.capture_video),
            getString(R.string.choose_from_album)
        )
        // isVideo is set to true so that a later permission grant resumes the video flow. The
        // branches mirror showImagePickerDialog but call the video launchers.
        builder.setItems(items) { dialog, itemIndex ->
            isVideo = true
            when (itemIndex) {
                0 -> {
                    if (isPermissionGranted(
                            this,
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        videoFromCamera()
                    } else {
                        requestPermission(
                            this,
                            arrayOf(
                                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ),
                            REQUEST_CODE_CAMERA_PERMISSION
                        )
                    }

                }
                1 -> {
                    if (isPermissionGranted(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        videoFromGallery()
                    } else {
                        requestPermission(
                            this,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            REQUEST_CODE_WRITE_PERMISSION
                        )
                    }

                }
                else -> dialog.dismiss()
            }
        }


        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Shows the popup menu to pick the video from Camera or Gallery
     */
    fun showVideoPicker(view: View) {
        // No gravity is passed here, so this popup uses PopupMenu's default alignment against the
        // anchor view.
        val popup = PopupMenu(this, view)
        val inflater: MenuInflater = popup.menuInflater
        inflater.inflate(R.menu.menu_video_chooser_app, popup.menu)

        // Mirrors the listener in showImagePicker, with isVideo set to true and the video
        // launchers called.
        popup.setOnMenuItemClickListener { item ->
            isVideo = true
            when (item.itemId) {

                R.id.mn_take_video -> {
                    if (isPermissionGranted(
                            this,
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        videoFromCamera()
                    } else {
                        requestPermission(
                            this,
                            arrayOf(
                                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ),
                            REQUEST_CODE_CAMERA_PERMISSION
                        )
                    }

                }
                R.id.mn_choose_video_from_album -> {
                    if (isPermissionGranted(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        videoFromGallery()
                    } else {
                        requestPermission(
                            this,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            REQUEST_CODE_WRITE_PERMISSION
                        )
                    }
                }
            }
            true
        }
        popup.show()//showing popup menu
    }

    /**
     * Shows the options for choosing between the image and the video picker.
     */
    fun showImageOrVideoPicker(view: View) {

        val popup = PopupMenu(this, view)
        val inflater: MenuInflater = popup.menuInflater
        inflater.inflate(R.menu.menu_image_or_video, popup.menu)

        // Picking a type opens a second popup, the image chooser or the video chooser, anchored to
        // the same view. isVideo is set only when an option in that second popup is clicked.
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {

                R.id.mn_type_image -> {
                    showImagePicker(view)
                    true
                }
                R.id.mn_type_video -> {
                    showVideoPicker(view)
                    true
                }
                else -> true
            }
        }
        popup.show()//showing popup menu
    }

    /**
     * Launches the gallery app to choose an image.
     */
    private fun imageFromGallery() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        intent.putExtra(
            Intent.EXTRA_MIME_TYPES,
            arrayOf("image/jpeg", "image/png")
        )
        startActivityForResult(
            intent,
            REQUEST_CODE_GALLERY_IMAGE
        )
    }

    /**
     * Launches the camera and configures to take photo.
     */
    private fun imageFromCamera() {
        // TITLE and DESCRIPTION label the MediaStore entry that is created below for the photo.
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, "Profile Picture")
        values.put(MediaStore.Images.Media.DESCRIPTION, "From the Camera")
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app handles ACTION_IMAGE_CAPTURE, nothing is launched and capturedImageUri keeps
        // its previous value.
        if (intent.resolveActivity(packageManager) != null) {

            // Inserting first creates an external image entry whose URI is passed as EXTRA_OUTPUT,
            // so the camera app writes the photo there. The URI is kept in capturedImageUri so the
            // result handling can find the file.
            capturedImageUri =
                contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )

            intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri)
            // On API 21 and below, write permission on the output URI is granted to the camera app
            // by adding the flag to the intent.
            if (SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
            startActivityForResult(intent, REQUEST_CODE_CAMERA_IMAGE)
        }
    }

    /**
     * Reads the user stored as JSON under the key user_data and parses it with Gson into a DUser.
     * Returns null when the key is absent, and malformed JSON makes Gson throw.
     */
    fun getSavedUser(): DUser? {
        val mUser: DUser?
        val contactItem = mSharedPreferences.getString("user_data", null)
        if (contactItem != null) {
            val gson = Gson()
            mUser = gson.fromJson(contactItem, DUser::class.java)
        } else {
            mUser = null
        }
        return mUser
    }

    /**
     * Launches the gallery app to choose a video.
     */
    private fun videoFromGallery() {
        // The limit is 1024 * 1024 * 24 = 25,165,824 bytes (24 MiB). It travels as an extra in the
        // pick intent, so only pickers that read EXTRA_SIZE_LIMIT apply it.
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "video/*"
        intent.putExtra(
            MediaStore.EXTRA_SIZE_LIMIT,
            1024 * 1024 * 24L
        )
        startActivityForResult(
            intent,
            REQUEST_CODE_GALLERY_VIDEO
        )
    }

    /**
     * Launches the camera and configures to capture a video.
     */
    private fun videoFromCamera() {
        // Follows the same steps as imageFromCamera, but the entry is inserted into the external
        // video collection and the result returns under REQUEST_CODE_CAMERA_VIDEO.
        // capturedImageUri then holds the video's URI.
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, "Profile Picture")
        values.put(MediaStore.Images.Media.DESCRIPTION, "From the Camera")
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        if (intent.resolveActivity(packageManager) != null) {

            capturedImageUri =
                contentResolver.insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    values
                )

            intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri)
            if (SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
            startActivityForResult(intent, REQUEST_CODE_CAMERA_VIDEO)
        }
    }

    /**
     * Responds to onclick of PlacesAutoComplete button.
     */
    fun onSearchClicked(view : View) {
        // Clearing the flag before launch records that the place about to be chosen comes from the
        // search overlay.
        isCurrentLocationClicked = false
        // Set the fields to specify which types of place data to return.
        val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)
        // Start the autocomplete intent.
        val intent = Autocomplete.IntentBuilder(
            AutocompleteActivityMode.OVERLAY, fields
        )
            .build(this)
        // The overlay requests only ID, name, address and coordinates, so only those fields are
        // filled on the returned Place. The result arrives under AUTOCOMPLETE_REQUEST_CODE.
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
        // Applies fade animations to the autocomplete screen's entrance. It has to follow the
        // startActivityForResult call to take effect.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Example: a user without the camera grant taps the capture-video entry, so isVideo is
        // true and REQUEST_CODE_CAMERA_PERMISSION is raised. On grant, grantResults[0] is
        // PERMISSION_GRANTED rather than PERMISSION_DENIED, so videoFromCamera runs. Other request
        // codes are handled only by super.
        when (requestCode) {
            // Camera permission request
            REQUEST_CODE_CAMERA_PERMISSION -> {
                // grantResults is empty when the request is interrupted, so its size is checked
                // before indexing. The decision uses only the first entry, which is CAMERA for the
                // camera requests raised above.
                if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                    if(isVideo){
                        videoFromCamera()
                    }
                    else{
                        imageFromCamera()
                    }

                }
            }
            // Storage permission request
            REQUEST_CODE_WRITE_PERMISSION -> {
                if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                    // After a granted video gallery request, isVideo goes back to false. The image
                    // branch leaves it unchanged.
                    if(isVideo){
                        videoFromGallery()
                        isVideo = false
                    }
                    else{
                        imageFromGallery()
                    }

                }
            }
        }
    }

    fun getCapturedImageUri() = capturedImageUri

    fun getOptions() = options

    fun getLoggedUserID() = loggedUserID
}

