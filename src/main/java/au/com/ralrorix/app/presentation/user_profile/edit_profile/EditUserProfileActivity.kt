/*
 * Lets the user view and edit their profile: it loads the current user, fills the form, validates
 * and saves edits, and uploads a cropped square avatar. Loads, saves and avatar uploads go through
 * the shared view model, and each reports LOADING, SUCCESS and ERROR states on its own LiveData,
 * which the matching observer turns into a progress indicator, form data or an alert. Photo, crop
 * and address pickers are started for a result, and onActivityResult routes each reply by request
 * code. Both save and avatar success set PROFILE_RESULT_CODE so the caller can tell the profile
 * changed.
 */
package au.com.ralrorix.app.presentation.user_profile.edit_profile

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import au.com.ralrorix.app.R
import au.com.ralrorix.app.presentation.change_password.ChangePasswordActivity
import au.com.ralrorix.app.presentation.user_profile.UserProfileViewModel
import au.com.ralrorix.app.presentation.utill.loadImage
import au.com.ralrorix.core.base.BaseActivity
import au.com.ralrorix.core.model.PUser
import au.com.ralrorix.presentation.AUTOCOMPLETE_REQUEST_CODE
import au.com.ralrorix.presentation.REQUEST_CODE_CAMERA_IMAGE
import au.com.ralrorix.presentation.REQUEST_CODE_GALLERY_IMAGE
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.ResultCodes
import au.com.ralrorix.presentation.extensions.Callback
import au.com.ralrorix.presentation.extensions.getStringTrim
import au.com.ralrorix.presentation.extensions.hideKeyboard
import au.com.ralrorix.presentation.extensions.isNetworkStatusAvailable
import au.com.ralrorix.presentation.extensions.setActionBar
import au.com.ralrorix.presentation.extensions.showAlert
import au.com.ralrorix.presentation.extensions.showToast
import au.com.ralrorix.presentation.extensions.validate
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.yalantis.ucrop.UCrop
import java.io.File
import kotlinx.android.synthetic.main.activity_edit_user_profile.*
import org.koin.android.ext.android.inject

class EditUserProfileActivity : BaseActivity(), View.OnClickListener {
    /**
     * Koin injects the view model lazily, so it is created on first use, inside init().
     */
    private val viewModel: UserProfileViewModel by inject()
    private var avatarImageURI: Uri? = null
    /**
     * Holds the email from the loaded profile; the form has no email input, so save sends this
     * value back unchanged.
     */
    private var email: String? = null
    private var fullName: String? = null
    /**
     * Keeps the last Places result; saving reads the address text field, not this object.
     */
    private var place: Place? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_user_profile)
        // getProfile() runs before the observers are attached, but LiveData still delivers the
        // latest value to observers once the activity starts, so no state is lost.
        init()
        setToolbar()
    }

    private fun init() {
        getProfile()

        viewModel.liveData.observe(this, Observer {
            observerGetProfile(it)
        })

        viewModel.updateProfileLiveData.observe(this, Observer {
            updateProfileObserver(it)
        })
        viewModel.updateAvatarLiveData.observe(this, Observer {
            updateAvatarObserver(it)
        })

        btn_goto_change_password.setOnClickListener(this)
        btn_upload_user_profile_photo.setOnClickListener(this)
        btn_edit_user_profile.setOnClickListener(this)
        et_user_address.setOnClickListener(this)
    }

    private fun setToolbar() {
        supportActionBar?.setActionBar(this, getString(R.string.title_edit_profile), true, true)
    }

    @SuppressLint("MissingPermission")
    private fun getProfile() {
        // With no connection the request is never made, so the form stays empty and only the alert
        // shows.
        if (this.isNetworkStatusAvailable()){
            viewModel.getUserData()
        } else {
            showAlert(this, "Alert", "Seems your network connection is not available.Let's try it again later.")
        }
    }

    @SuppressLint("MissingPermission")
    private fun onSaveProfileData() {
        // Nothing is built or sent unless every field passes validation.
        if (isValidate()) {
            val data = PUser(
                fullName = et_user_name.getStringTrim(),
                email = email,
                phone = et_user_phone_number.getStringTrim(),
                aboutMe = et_user_about_me.getStringTrim(),
                address = et_user_address.getStringTrim()
            )
            if (this.isNetworkStatusAvailable()){
                viewModel.updateProfile(data)
            } else {
                showAlert(this, "Alert", "Seems your network connection is not available.Let's try it again later.")
            }
        }
    }

    private fun isValidate(): Boolean {
        // All four checks are evaluated into variables before being combined, so every field runs
        // its validation even when an earlier one fails; a direct && chain would stop at the first
        // failure. For example, "abc" fails here because it needs more than 3 characters.
        val isValidAboutMe = et_user_about_me.validate(getString(R.string.required_about_me)) { it.length > 3 }
        val isValidAddress = et_user_address.validate(getString(R.string.required_address)) { it.length > 3 }
        // The predicate always returns true, so this check never rejects the phone number.
        val isValidPhone = et_user_phone_number.validate(getString(R.string.invalid_phone)) { true }
        // A name needs at least 3 characters: "Al" fails and "Ann" passes.
        val isValidName = et_user_name.validate(getString(R.string.required_name)) { it.length > 2 }
        return isValidAboutMe && isValidAddress && isValidPhone && isValidName
    }

    private fun observerGetProfile(it: Resource<PUser>) {
        when (it.state) {
            ResourceState.LOADING -> showProgress()
            ResourceState.SUCCESS -> {
                hideProgress()
                // A SUCCESS state is expected to carry data; a null payload throws here.
                setData(it.data!!)
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert(this, "Error", it.message.toString())
            }
        }
    }

    private fun updateProfileObserver(it: Resource<PUser>) {
        when (it.state) {
            ResourceState.LOADING -> showProgress()
            ResourceState.SUCCESS -> {
                hideProgress()
                // The form is refilled from the user returned by the update, so it shows the saved
                // values.
                setData(it.data!!)
                showAlert(this, "Success",
                    getString(R.string.msg_profile_updated), object : Callback{
                        override fun onPositiveClicked() {
                            // result code telling the caller the profile changed
                            setResult(ResultCodes.PROFILE_RESULT_CODE)
                            finish()
                        }
                    })
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert(this, "Error", it.message.toString())
            }

        }
    }

    private fun updateAvatarObserver(it: Resource<PUser>) {
        when (it.state) {
            ResourceState.LOADING -> showProgress()
            ResourceState.SUCCESS -> {
                hideProgress()
                showAlert(this, "Success",
                    getString(R.string.msg_profile_picture_updated), object : Callback{
                        // Unlike a profile save, this sets the result without finishing, so the
                        // user stays on the screen after changing the photo.
                        override fun onPositiveClicked() {
                            setResult(ResultCodes.PROFILE_RESULT_CODE)
                        }
                    })
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert(this, "Error", it.message.toString())
            }
        }
    }

    private fun setData(data: PUser) {
        fullName = data.fullName
        email = data.email

        et_user_about_me.setText(data.aboutMe)
        et_user_address.setText(data.address)
        et_user_phone_number.setText(data.phone)

        et_user_name.setText(data.fullName)

        // With a null or empty URL the image view keeps whatever it showed before, such as a
        // freshly cropped preview.
        if (!data.avatarUrl.isNullOrEmpty()) {
            iv_edit_user_profile_image.loadImage(data.avatarUrl)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Returning true makes the empty menu display, which keeps the toolbar free of actions.
        menuInflater.inflate(R.menu.menu_empty, menu)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK results, and the autocomplete's RESULT_ERROR, are handled. Cancelled
        // pickers, crops and autocompletes do nothing.
        when (resultCode) {
            // RESULT_ERROR is admitted for every request code, which is why the autocomplete
            // branch checks the result code again.
            Activity.RESULT_OK, AutocompleteActivity.RESULT_ERROR -> {
                when (requestCode) {
                    // image picked from the gallery
                    REQUEST_CODE_GALLERY_IMAGE -> UCrop.of(data?.data ?: throw NullPointerException(),
                        Uri.fromFile(File.createTempFile("Image", "")))
                        .withAspectRatio(1.0f, 1.0f)
                        .start(this as AppCompatActivity)
                    // image captured with the camera
                    REQUEST_CODE_CAMERA_IMAGE -> UCrop.of(getCapturedImageUri() ?: throw NullPointerException(),
                        Uri.fromFile(File.createTempFile("Image", "")))
                        .withAspectRatio(1.0f, 1.0f)
                        .start(this as AppCompatActivity)
                    // UCrop replies under its own request code, so the cropped image arrives here
                    // after either picker path.
                    UCrop.REQUEST_CROP -> {
                        // The output is the temporary file created above; a null output skips the
                        // preview and the upload.
                        avatarImageURI = UCrop.getOutput(data ?: throw NullPointerException())
                        avatarImageURI?.let {
                            val imageFile = File(avatarImageURI?.path ?: throw NullPointerException())
                            // The local file path is shown at once as a preview, before the upload
                            // finishes.
                            iv_edit_user_profile_image.loadImage(avatarImageURI?.path.toString())
                            // The upload runs without the network check that loading and saving
                            // use; its outcome arrives through updateAvatarObserver.
                            viewModel.uploadAvatar(imageFile)
                        }
                    }
                    // address picked with Places autocomplete
                    AUTOCOMPLETE_REQUEST_CODE -> {
                        when (resultCode) {
                            Activity.RESULT_OK -> {
                                hideKeyboard()
                                // Only the address of the chosen place is copied into the form;
                                // the other requested fields stay on the stored Place.
                                place = Autocomplete.getPlaceFromIntent(data ?: throw NullPointerException())
                                et_user_address.setText(place?.address)
                            }
                            AutocompleteActivity.RESULT_ERROR -> {
                                val status = Autocomplete.getStatusFromIntent(data ?: throw NullPointerException())
                                // The toast appears only when the status has a message; otherwise
                                // the error is silent.
                                status.statusMessage?.let { showToast(it, this) }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // A null view yields a null id, which matches no branch, so the click is ignored.
        when (v?.id) {
            R.id.btn_goto_change_password -> {
                startActivity(Intent(this, ChangePasswordActivity::class.java))
            }
            // showImagePicker starts a picker whose reply comes back to onActivityResult under the
            // gallery or camera request code.
            R.id.btn_upload_user_profile_photo -> showImagePicker(v)
            R.id.btn_edit_user_profile -> onSaveProfileData()
            R.id.et_user_address -> onAddressPicker()
        }
    }

    private fun onAddressPicker() {
        // The autocomplete fills only these four fields on the returned Place.
        val fields: List<Place.Field> = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)
        // OVERLAY mode shows the search over this screen instead of full screen.
        val intent: Intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).build(this)

        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
        // Called right after starting the activity so the fade replaces the default transition for
        // that launch.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

}
