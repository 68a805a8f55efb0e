/*
 * Runs the sign-up screen: it checks the form, builds a PUser with device details and the push
 * token, and asks the view model to create the account. The view model reports back through two
 * live data streams. On account success the returned access token goes onto the shared
 * SupportInterceptor. If an avatar was cropped, it is then uploaded; otherwise the screen finishes
 * with RESULT_OK. The push token is fetched in the background at startup, so a sign-up made before
 * that fetch ends sends the initial value.
 */
package au.com.ralrorix.authentication.presentation.registration

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import au.com.ralrorix.authentication.R
import au.com.ralrorix.authentication.ki.injectFeature
import au.com.ralrorix.core.base.BaseActivity
import au.com.ralrorix.core.model.DUser
import au.com.ralrorix.core.model.PUser
import au.com.ralrorix.core.ui.information.AppInformation
import au.com.ralrorix.network.SupportInterceptor
import au.com.ralrorix.presentation.REQUEST_CODE_CAMERA_IMAGE
import au.com.ralrorix.presentation.REQUEST_CODE_GALLERY_IMAGE
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.extensions.getDeviceId
import au.com.ralrorix.presentation.extensions.getDeviceName
import au.com.ralrorix.presentation.extensions.getString
import au.com.ralrorix.presentation.extensions.getStringTrim
import au.com.ralrorix.presentation.extensions.hideKeyboard
import au.com.ralrorix.presentation.extensions.isNetworkStatusAvailable
import au.com.ralrorix.presentation.extensions.isValidEmail
import au.com.ralrorix.presentation.extensions.setActionBar
import au.com.ralrorix.presentation.extensions.showAlert
import au.com.ralrorix.presentation.extensions.validateWithTextWatcher
import butterknife.ButterKnife
import butterknife.OnClick
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.yalantis.ucrop.UCrop
import java.io.File
import kotlinx.android.synthetic.main.activity_authentication_registration.*
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

class Registration : BaseActivity() {

    /**
     * Supplied by Koin; its liveData and avatarLiveData streams drive updateUserRegistration and
     * observeAvatarUpdate.
     */
    private val vm by viewModel<RegistrationViewModel>()
    /**
     * Set only by a finished crop; when non-null, a successful account creation is followed by an
     * avatar upload rather than finishing at once.
     */
    private var avatarImageUri: Uri? = null
    /**
     * Written later by the Firebase completion listener, so it keeps its initial value until that
     * task succeeds.
     */
    private var pushToken: String = ""
    /**
     * Assigned in init; it must be set before any SUCCESS result reaches updateUserRegistration,
     * or the lateinit access throws.
     */
    private lateinit var supportInterceptor: SupportInterceptor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication_registration)
        ButterKnife.bind(this)
        // The layout and ButterKnife binding come before init, which is where the lazy view model
        // and Koin get() are first resolved.
        injectFeature()
        init()
    }

    private fun init() {
        setToolbar()
        getPushToken()

        supportInterceptor = get()

        // Both observers are tied to this activity's lifecycle, so no results are delivered after
        // it is destroyed.
        vm.liveData.observe(this, { updateUserRegistration(it) })
        vm.avatarLiveData.observe(this, { observeAvatarUpdate(it) })
    }

    private fun setToolbar() {
        supportActionBar?.setActionBar(
            this,
            getString(R.string.title_register),
            isHomeUpEnables = true,
            isCenterTitle = false
        )
    }

    private fun processSignUp() {
        // Nothing is sent when any field fails, and the network check runs only after the form
        // passes.
        if (isValidForm()) {
            val userName = edit_name.getStringTrim()
            val email = et_email.getStringTrim()

            val user = PUser(userName = userName, email = email)
            user.password = et_password.getStringTrim()
            user.deviceId = getDeviceId(applicationContext)
            user.deviceType = applicationContext.getDeviceName()
            user.devicePushToken = pushToken

            if (isNetworkStatusAvailable(this))
                vm.createAccount(user)
            else
                showAlert(
                    this, "Alert",
                    "Seems your network connection is not available.Let's try it again later."
                )
        }
    }

    private fun isValidForm(): Boolean {

        // Each field is checked into its own value before the results are combined, so a failure
        // in an early field does not stop later fields from being checked.
        val name = edit_name.validateWithTextWatcher(
            name_layout,
            getString(R.string.error_enter_name)
        ) { it.length > 2 }

        val email = et_email.validateWithTextWatcher(
            email_layout,
            getString(R.string.error_email_invalid)
        ) { it.isValidEmail() }

        // The phone predicate accepts any text, so this field never makes the form invalid.
        val phoneNo = et_mobile_no.validateWithTextWatcher(
            mobile_no_layout,
            getString(R.string.error_phone_invalid)
        ) { true }

        val password = et_password.validateWithTextWatcher(
            password_layout,
            getString(R.string.error_password_length)
        ) { it.length >= 8 }

        val confirmPassword = et_confirm_pw.validateWithTextWatcher(
            confirm_pw_layout,
            getString(R.string.error_password_not_matched)
        ) {
            // The confirmation is compared with the password field's current text each time it is
            // checked.
            it == et_password.getString()
        }

        return name && email && phoneNo && password && confirmPassword
    }

    private fun updateUserRegistration(resource: Resource<PUser>) {
        when (resource.state) {
            ResourceState.LOADING -> showProgress()
            ResourceState.SUCCESS -> {
                hideProgress()
                // The token is placed on the shared interceptor before the avatar upload is
                // started.
                supportInterceptor.accessToken = resource.data?.accessToken

                if (avatarImageUri != null) {
                    // The file is built from the path of the Uri that UCrop returned.
                    vm.uploadAvatar(File(avatarImageUri?.path!!))
                } else {
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert(this, "Error", resource.message.toString())
            }
        }
    }

    /**
     * Success and error both finish with RESULT_OK, so a failed avatar upload still ends
     * registration as complete.
     */
    private fun observeAvatarUpdate(resource: Resource<DUser>) {
        when (resource.state) {
            ResourceState.LOADING -> showProgress()
            ResourceState.SUCCESS -> {
                hideProgress()
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            ResourceState.ERROR -> {
                hideProgress()
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    @OnClick(
        R.id.tv_sign_in,
        R.id.btn_sign_up,
        R.id.iv_img_upload,
        R.id.cl_sign_up_base,
        R.id.text_label_term_and_con,
        R.id.text_label_privacy_policy
    )
    internal fun click(view: View) {
        when (view.id) {

            R.id.cl_sign_up_base -> hideKeyboard(this)
            R.id.tv_sign_in -> finish()

            R.id.iv_img_upload -> {
                showImagePicker(view)
            }

            R.id.text_label_term_and_con -> {
                val termsCondition = Intent(this, AppInformation::class.java)
                // The "app_information" extra tells AppInformation which text to show.
                termsCondition.putExtra("app_information", "terms_conditions")
                startActivity(termsCondition)
            }

            R.id.text_label_privacy_policy -> {
                val privacyPolicy = Intent(this, AppInformation::class.java)
                privacyPolicy.putExtra("app_information", "privacy_policy")
                startActivity(privacyPolicy)
            }

            R.id.btn_sign_up -> {
                processSignUp()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results stop here; any other code apart from RESULT_OK falls through the when
        // and does nothing.
        if (resultCode == Activity.RESULT_CANCELED) return
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    // picked image: crop it to a square
                    REQUEST_CODE_GALLERY_IMAGE -> {
                        data?.data?.let {
                            // The crop writes to a new temp file named with an "Image" prefix, at
                            // a 1:1 aspect ratio. Its result comes back here with
                            // UCrop.REQUEST_CROP.
                            UCrop.of(it, Uri.fromFile(File.createTempFile("Image", "")))
                                .withAspectRatio(1F, 1F)
                                .start(this)
                        } ?: throw NullPointerException()
                    }

                    // captured image: crop it to a square
                    REQUEST_CODE_CAMERA_IMAGE -> {
                        // A missing captured-image Uri throws, as it does for a gallery result
                        // with no data.
                        getCapturedImageUri()?.let {
                            UCrop.of(it, Uri.fromFile(File.createTempFile("Image", "")))
                                .withAspectRatio(1F, 1F)
                                .start(this)
                        } ?: throw NullPointerException()
                    }

                    // cropped image from UCrop
                    UCrop.REQUEST_CROP -> {
                        // The crop result must carry data; the Uri is kept for upload and shown in
                        // the profile image view.
                        avatarImageUri = UCrop.getOutput(data!!)
                        Glide.with(this)
                            .load(avatarImageUri)
                            .into(iv_profile_image)
                    }
                }
            }
        }
    }

    private fun checkGooglePlayServices(): Boolean {
        // This always returns true, so the token fetch is always attempted.
        return true
    }

    private fun getPushToken() {
        if (checkGooglePlayServices()) {

            val firebaseMessaging = FirebaseMessaging.getInstance()
            val token: Task<String> = firebaseMessaging.token
            // The listener runs when the task completes, which may be after the user has already
            // signed up.
            token.addOnCompleteListener {
                // A failed task leaves pushToken at its initial value.
                if (!it.isSuccessful) return@addOnCompleteListener

                pushToken = it.result.toString()
            }
        }
    }
}
