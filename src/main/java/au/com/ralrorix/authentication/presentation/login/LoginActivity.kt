/*
 * Signs a user in with email and password and reports the outcome to the screen that launched it
 * through the activity result. On creation it binds views, gets the interceptor and preferences
 * from Koin, starts fetching a push token and observes the view model's live data. A sign-in tap
 * validates both fields and builds a PUser with the credentials, device details and the latest
 * push token. It then calls the view model only when the network is available. A non-empty access
 * token in the success result goes to the interceptor, and the screen closes with RESULT_NAV_MAIN;
 * finishing registration with OK or LOGIN closes it the same way.
 */
package au.com.ralrorix.authentication.presentation.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import au.com.ralrorix.authentication.R
import au.com.ralrorix.authentication.ki.injectFeature
import au.com.ralrorix.authentication.presentation.forgotpassword.ForgotPassword
import au.com.ralrorix.authentication.presentation.registration.Registration
import au.com.ralrorix.core.base.BaseActivity
import au.com.ralrorix.core.model.PUser
import au.com.ralrorix.navigation.features.RequestCodes
import au.com.ralrorix.navigation.features.ResultCode
import au.com.ralrorix.network.SupportInterceptor
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.extensions.getDeviceId
import au.com.ralrorix.presentation.extensions.getDeviceName
import au.com.ralrorix.presentation.extensions.getStringTrim
import au.com.ralrorix.presentation.extensions.hideKeyboard
import au.com.ralrorix.presentation.extensions.isNetworkStatusAvailable
import au.com.ralrorix.presentation.extensions.isValidEmail
import au.com.ralrorix.presentation.extensions.showAlert
import au.com.ralrorix.presentation.extensions.showToast
import au.com.ralrorix.presentation.extensions.validateWithTextWatcher
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.android.synthetic.main.activity_authentication_login.*
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginActivity : BaseActivity() {

  /**
   * ButterKnife binds after setContentView so the annotated click handler finds its views, and
   * injectFeature runs before init because init resolves dependencies with get().
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    FirebaseApp.initializeApp(this)
    setContentView(R.layout.activity_authentication_login)
    ButterKnife.bind(this)
    injectFeature()
    init()
  }

  private lateinit var supportInterceptor: SupportInterceptor
  private lateinit var sharedPreferences: SharedPreferences
  /**
   * Filled asynchronously by getPushToken; it stays empty if the fetch fails or has not finished
   * when a login is submitted.
   */
  private var pushToken = ""
  private fun init() {
    supportInterceptor = get()
    sharedPreferences = get()

    getPushToken()

    // Hidden at start; after that, the listener below shows the icon only while the typed text
    // passes email validation.
    email_layout.setEndIconVisible(false)

    et_email.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {}

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        email_layout.setEndIconVisible(et_email.validateWithTextWatcher(email_layout,
            getString(R.string.error_email_invalid)) {
          it.isValidEmail()
        })
      }

    })

    // With the activity as lifecycle owner, updates arrive only while it is active, and the
    // observer is removed when it is destroyed.
    vm.liveData.observe(this, Observer { resource -> updateUserLogin(resource) })
  }

  /**
   * ButterKnife click listener
   */
  @OnClick(R.id.tv_goto_sign_up, R.id.btn_sign_up, R.id.tv_forgot_pw, R.id.cl_sign_up_base)
  internal fun click(view: View) {
    // One handler serves all four annotated views, so each id needs a branch here or its click
    // does nothing.
    when (view.id) {
      R.id.tv_goto_sign_up -> {
        // 102: registration request code
        startActivityForResult(Intent(this@LoginActivity, Registration::class.java),
            RequestCodes.REGISTRATION)
      }
      R.id.btn_sign_up -> {
        processLogin()
      }
      R.id.tv_forgot_pw -> {
        // Sets a cancelled result but does not finish, so this screen stays beneath the
        // forgot-password screen.
        setResult(Activity.RESULT_CANCELED)
        startActivity(Intent(this@LoginActivity, ForgotPassword::class.java))
      }

      // Tapping the base layout outside the fields dismisses the keyboard.
      R.id.cl_sign_up_base -> {
        // hide keyboard
        hideKeyboard(this)
      }
    }
  }

  // vm
  private val vm by viewModel<LoginViewModel>()

  @SuppressLint("MissingPermission")
  private fun processLogin() {
    if (isValidForm()) {
      val puserLogin = PUser(loginId = getStringTrim(et_email))
      puserLogin.password = getStringTrim(et_password)
      puserLogin.deviceId = getDeviceId(applicationContext)
      puserLogin.deviceType = getDeviceName(applicationContext)
      puserLogin.devicePushToken = pushToken

      // Without a network the flow stops here with an alert, so no loading state is emitted and
      // the view model is not called.
      if (isNetworkStatusAvailable(this)) {
        vm.login(puserLogin)
      } else {
        showAlert(this, "Alert",
            "Seems your network connection is not available.Let's try it again later.")
      }
    }
  }

  private fun isValidForm(): Boolean {
    // Both checks are stored in separate values before being combined, so the password field still
    // shows its error when the email is invalid; a direct && chain would skip the second check.
    val isEmailValid = et_email.validateWithTextWatcher(email_layout,
        getString(R.string.error_email_invalid)) {
      it.isValidEmail()
    }
    val isPwdValid = et_password.validateWithTextWatcher(password_layout,
        getString(R.string.error_password_length)) {
      // Accepts 8 to 20 characters inclusive: a 7-character password fails, 8 and 20 pass, and 21
      // fails.
      it.count() in 8..20
    }

    return isEmailValid && isPwdValid
  }

  private fun updateUserLogin(resource: Resource<PUser>) {
    // LOADING shows progress, and both SUCCESS and ERROR hide it before acting on the result.
    when (resource.state) {
      ResourceState.LOADING -> showProgress()
      ResourceState.SUCCESS -> {
        hideProgress()
        resource.let { setData(it) }
      }
      ResourceState.ERROR -> {
        hideProgress()
        // The message is interpolated into a string, so a null message is shown as the text
        // "null".
        showAlert(this, "Error", "${resource.message}")
      }
    }
  }

  private fun setData(it: Resource<PUser>) {
    val token = it.data?.accessToken
    // A success whose data or token is null or empty is treated as a failure: the screen stays
    // open and shows a toast.
    if (!token.isNullOrEmpty()) {
      // The interceptor receives the token before the activity finishes, so it already holds it
      // when the launching screen handles the result.
      supportInterceptor.setAccessToken(token)
      // 111: authenticated
      setResult(ResultCode.RESULT_NAV_MAIN)
      finish()
    } else {
      showToast("Oops, something went wrong. Let's try it again later.", this)
    }
  }

  private fun checkGooglePlayServices(): Boolean {
    return true
  }

  private fun getPushToken() {
    if (checkGooglePlayServices()) {
      FirebaseMessaging.getInstance().token.addOnCompleteListener(
          object : OnCompleteListener<String> {
            override fun onComplete(task: Task<String>) {
              // A failed task leaves pushToken unchanged, usually still the empty initial value.
              if (!task.isSuccessful) {
                return
              }
              pushToken = "${task.result}"
            }
          })
    }

  }

  override fun onBackPressed() {
    super.onBackPressed()
    setResult(Activity.RESULT_CANCELED)
    // finishAffinity closes this activity together with the activities below it in the same task.
    finishAffinity()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Both an OK result and a LOGIN result from registration close this screen with
    // RESULT_NAV_MAIN; any other result or request code leaves it open.
    if (requestCode == RequestCodes.REGISTRATION &&
        resultCode == Activity.RESULT_OK) {
      setResult(ResultCode.RESULT_NAV_MAIN)
      finish()
    } else if (requestCode == RequestCodes.REGISTRATION &&
        resultCode == ResultCode.LOGIN) {
      setResult(ResultCode.RESULT_NAV_MAIN)
      finish()
    }
  }
}
