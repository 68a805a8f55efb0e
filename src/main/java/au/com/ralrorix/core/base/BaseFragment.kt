/*
 * Abstract fragment base that reads the logged-in user's ID from injected SharedPreferences,
 * passes progress display to a hosting BaseActivity, and launches media and place pickers. Image
 * and video choices go through popup menus. Each menu either starts a gallery or camera intent at
 * once or asks for permissions first. The private isVideo flag carries that choice across the
 * permission request, so onRequestPermissionsResult can resume the right launcher. Camera captures
 * write to a MediaStore row inserted beforehand, whose uri is kept in capturedImageUri. Every
 * picker returns through startActivityForResult under its request code, and this class handles no
 * results itself.
 */
package au.com.ralrorix.core.base

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import au.com.ralrorix.core.R
import au.com.ralrorix.presentation.AUTOCOMPLETE_REQUEST_CODE
import au.com.ralrorix.presentation.REQUEST_CODE_CAMERA_IMAGE
import au.com.ralrorix.presentation.REQUEST_CODE_CAMERA_PERMISSION
import au.com.ralrorix.presentation.REQUEST_CODE_CAMERA_VIDEO
import au.com.ralrorix.presentation.REQUEST_CODE_GALLERY_IMAGE
import au.com.ralrorix.presentation.REQUEST_CODE_GALLERY_VIDEO
import au.com.ralrorix.presentation.REQUEST_CODE_WRITE_PERMISSION
import au.com.ralrorix.presentation.extensions.getUserID
import au.com.ralrorix.presentation.extensions.isPermissionGranted
import au.com.ralrorix.presentation.extensions.requestPermission
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import org.koin.android.ext.android.inject

/**
 * Base class for fragment. This is our base class to be extended for all fragment.
 */
abstract class BaseFragment : Fragment() {

    @JvmField
    var loggedUserID: Int = 0
    /**
     * Shared crop settings, filled in by onViewCreated each time the view is created.
     */
    val options: UCrop.Options = UCrop.Options()
    private val mSharedPreferences: SharedPreferences by inject()

    /**
     * Set only when the host activity is a BaseActivity; otherwise it stays null and the progress
     * calls do nothing.
     */
    private var parentActivity: BaseActivity? = null

    val baseActivity: BaseActivity?
        get() = parentActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity) {
            parentActivity = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops the fragment from adding options-menu items unless a subclass turns it back on.
        setHasOptionsMenu(false)
        // The ID is read once per fragment creation, so a later change in preferences is not seen
        // until the fragment is created again.
        loggedUserID = mSharedPreferences.getUserID()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The subclass hook runs before the crop options below are set, so a subclass that sets
        // free-style, gestures or bottom controls inside onViewCreated() has those values
        // overwritten.
        onViewCreated()

        options.setFreeStyleCropEnabled(true)
        // UCrop takes one gesture set per tab, in the order scale, rotate, aspect ratio: scaling
        // on the first and third tabs and no gestures on the rotate tab.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.SCALE)
        options.setHideBottomControls(true)

    }

    abstract fun onViewCreated()

    fun showProgress() {
        this.baseActivity?.showProgress()
    }

    fun hideProgress() {
        this.baseActivity?.hideProgress()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears any progress shown from this fragment so it does not outlive the view.
        hideProgress()
    }

    fun showImagePicker(view: View) {
        val popupMenu = PopupMenu(context!!, view)
        popupMenu.menuInflater.inflate(R.menu.menu_image_chooser_app, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                // Set before the branch so that, if a permission request is needed, the permission
                // callback resumes an image launcher rather than a video one.
                isVideo = false
                when (item.itemId) {
                    R.id.mn_choose_image_from_album -> {
                        if (activity!!.isPermissionGranted(
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        ) {
                            // Only reached when both storage permissions are already granted;
                            // otherwise just the write permission is requested, and the pick
                            // resumes in onRequestPermissionsResult.
                            imageFromGallery()
                        } else
                            activity!!.requestPermission(
                                arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                REQUEST_CODE_WRITE_PERMISSION
                            )
                        return true
                    }

                    R.id.mn_take_photo -> {
                        if (activity!!.isPermissionGranted(
                                android.Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        ) {
                            imageFromCamera()
                        } else
                            activity!!.requestPermission(
                                arrayOf(
                                    android.Manifest.permission.CAMERA,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ),
                                REQUEST_CODE_CAMERA_PERMISSION
                            )
                        return true
                    }
                }
                // Unknown items are still reported as handled.
                return true
            }
        })
        popupMenu.show()
    }

    /**
     * State shared between the picker menus and onRequestPermissionsResult; each picker menu click
     * overwrites it before any launch or request.
     */
    private var isVideo = false
    fun showVideoPicker(view: View) {
        val popupMenu = PopupMenu(context!!, view)
        popupMenu.menuInflater.inflate(R.menu.menu_video_chooser_app, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                isVideo = true
                when (item.itemId) {
                    R.id.mn_choose_video_from_album -> {
                        if (activity!!.isPermissionGranted(
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        ) {
                            videoFromGallery()
                        } else
                            activity!!.requestPermission(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                REQUEST_CODE_WRITE_PERMISSION
                            )
                        return true
                    }

                    R.id.mn_take_video -> {
                        if (activity!!.isPermissionGranted(
                                android.Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        ) {
                            videoFromCamera()
                        } else
                            activity!!.requestPermission(
                                arrayOf(
                                    android.Manifest.permission.CAMERA,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ),
                                REQUEST_CODE_CAMERA_PERMISSION
                            )
                        return true
                    }
                }
                return true
            }
        })
        popupMenu.show()
    }


    /**
     * Two-step menu that only forwards to the image or video picker, which set isVideo themselves.
     */
    fun showImageOrVideoPicker(view: View) {
        val popupMenu = PopupMenu(context!!, view)
        popupMenu.menuInflater.inflate(R.menu.menu_image_or_video, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.mn_type_image -> {
                        showImagePicker(view)
                        return true
                    }

                    R.id.mn_type_video -> {
                        showVideoPicker(view)
                        return true
                    }
                }
                return true
            }
        })
        popupMenu.show()
    }

    /**
     * Uri of the MediaStore row created for the latest camera capture, image or video alike.
     * Gallery picks leave it untouched, so it can still hold an earlier capture's uri.
     */
    var capturedImageUri: Uri? = null
    private fun imageFromGallery() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        val mimeTypes = arrayOf("image/jpeg", "image/png")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        startActivityForResult(intent, REQUEST_CODE_GALLERY_IMAGE)
    }

    private fun imageFromCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // When no app can handle the capture intent, nothing is launched and no feedback is given.
        if (cameraIntent.resolveActivity(activity!!.packageManager) != null) {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, "Profile Picture")
            values.put(MediaStore.Images.Media.DESCRIPTION, "From the Camera")
            // An empty row is inserted before capture so the camera app has a content uri to write
            // the full-size image into, instead of returning only a thumbnail.
            capturedImageUri = activity!!.contentResolver
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri)
            // The write grant flag is added only up to API level 21; on later versions it is not
            // added here.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA_IMAGE)
        }
    }

    private fun videoFromGallery() {
        val intent = Intent(
            Intent.ACTION_PICK
        )
        intent.type = "video/*"
        // 1024 * 1024 * 24 gives 25,165,824 bytes as the requested size limit; nothing here checks
        // the size of the video that comes back.
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, (1024 * 1024 * 24).toLong())
        startActivityForResult(intent, REQUEST_CODE_GALLERY_VIDEO)
    }

    private fun videoFromCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        if (cameraIntent.resolveActivity(activity!!.packageManager) != null) {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, "Profile Picture")
            values.put(MediaStore.Images.Media.DESCRIPTION, "From the Camera")
            // Reuses capturedImageUri, so starting a video capture replaces any stored image uri.
            capturedImageUri = activity!!.contentResolver
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri)
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA_VIDEO)
        }
    }

    /**
     * Both methods have empty default bodies, so implementers override only what they need; this
     * class never calls them.
     */
    interface CallBack {
        fun onFragmentAttached() {}

        fun onFragmentDetached(tag: String) {}
    }


    /**
     * Opens the full-screen Places autocomplete asking for ID, name, address and coordinates of
     * the chosen place; the result comes back under AUTOCOMPLETE_REQUEST_CODE.
     */
    fun onSearchClickedFragment() {
        // Set the fields to specify which types of place data to return.
        val fields = listOf(
            Place.Field.ID,
            Place.Field.NAME,
            Place.Field.ADDRESS,
            Place.Field.LAT_LNG
        );

// Start the autocomplete intent.
        val intent =
            Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).build(context!!);
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked. For code 204 that is CAMERA, so
        // WRITE_EXTERNAL_STORAGE may still be denied when the capture starts. grantResults is
        // empty when the request is interrupted, so nothing is launched then.
        when (requestCode) {
            REQUEST_CODE_WRITE_PERMISSION -> {
                // The two possible grant values are granted and denied, so "not denied" means the
                // first permission was granted.
                if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_DENIED) {

                    if (isVideo) {
                        videoFromGallery()
                        // Only this branch clears the flag after resuming; the camera branch
                        // leaves it as it was, and the next menu click sets it again anyway.
                        isVideo = false
                    } else
                        imageFromGallery()
                }

            }
            REQUEST_CODE_CAMERA_PERMISSION -> {
                if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                    if (isVideo) {
                        // Resumes whichever capture the last menu click chose, as recorded in
                        // isVideo.
                        videoFromCamera()
                    } else
                        imageFromCamera()
                }

            }
        }

    }

    fun getLoggedUserID() = loggedUserID
}

