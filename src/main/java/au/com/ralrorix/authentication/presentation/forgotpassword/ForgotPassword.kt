/*
 * Lets the user request a password reset link by email. Each keystroke re-runs the email check and
 * shows the field's end icon only when the check passes. The reset button checks the email again
 * and checks the network, then passes the trimmed address to the view model. The activity observes
 * the view model's live data and turns each state into a progress indicator, a confirmation dialog
 * that closes the screen, or an error alert.
 */
package au.com.ralrorix.authentication.presentation.forgotpassword

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Observer

import au.com.ralrorix.authentication.R
import au.com.ralrorix.authentication.ki.injectFeature
import au.com.ralrorix.core.base.BaseActivity
import au.com.ralrorix.models.Success
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.extensions.Callback
import au.com.ralrorix.presentation.extensions.getStringTrim
import au.com.ralrorix.presentation.extensions.hideKeyboard
import au.com.ralrorix.presentation.extensions.isNetworkStatusAvailable
import au.com.ralrorix.presentation.extensions.isValidEmail
import au.com.ralrorix.presentation.extensions.setActionBar
import au.com.ralrorix.presentation.extensions.showAlert
import au.com.ralrorix.presentation.extensions.showConfirm
import au.com.ralrorix.presentation.extensions.showToast
import au.com.ralrorix.presentation.extensions.validateWithTextWatcher

import butterknife.ButterKnife
import butterknife.OnClick

import kotlinx.android.synthetic.main.activity_authentication_forgot_password.*

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Forgot password screen
 */
class ForgotPassword : BaseActivity() {

  /**
   * Koin resolves this lazily on first access, which happens in init, after injectFeature has run.
   */
  private val vm: ForgotPasswordViewModel by viewModel()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The layout must be set before ButterKnife.bind and init, because both look up views in it.
    setContentView(R.layout.activity_authentication_forgot_password)
    ButterKnife.bind(this)
    injectFeature()
    init()
  }

  private fun init() {
    supportActionBar?.setActionBar(this, "", true, false, false)
    // The icon starts hidden so that it appears only once the typed text passes the email check.
    reset_password_email_layout.isEndIconVisible = false // Hide
    et_reset_email.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(
          s: CharSequence?,
          start: Int,
          before: Int,
          count: Int
      ) {
        // The check runs on every text change, and its Boolean result drives the end icon, so an
        // empty or malformed address keeps the icon hidden.
        reset_password_email_layout.isEndIconVisible = et_reset_email.validateWithTextWatcher(
            reset_password_email_layout, getString(R.string.error_email_invalid)
        ) { isValidEmail(it) }
      }
    })

    // Observer server response
    vm.liveData.observe(this, Observer { updateData(it) })
  }

  /**
   * This repeats the text watcher's check at click time, so a field the user never typed in is
   * still checked before sending.
   */
  private fun validate(): Boolean {
    return et_reset_email.validateWithTextWatcher(
        reset_password_email_layout,
        getString(R.string.error_email_invalid)
    ) { isValidEmail(it) }
  }

  private fun onClickResetPassword() {
    if (validate()) {
      // A request starts only when the email is valid and the network is available, so invalid
      // input sends nothing.
      if (isNetworkStatusAvailable()) {
        // The address is trimmed so leading or trailing spaces are not sent with the request.
        val email = et_reset_email.getStringTrim()
        vm.resetPassword(email)
      } else {
        showToast("Seems your network connection is not available.Let's try it again later.", this)
      }
    }
  }

  /**
   * Each state from the view model maps to one UI step, and the progress shown on LOADING is
   * hidden again in both SUCCESS and ERROR.
   */
  private fun updateData(it: Resource<Success>) {
    when (it.state) {
      ResourceState.LOADING -> {
        // Progress Started
        showProgress()
      }
      ResourceState.SUCCESS -> {
        hideProgress()
        val msg = getString(au.com.ralrorix.R.string.forgot_password_success)
        showConfirm("Link Sent", msg, "OK", "", object : Callback {
          override fun onPositiveClicked() {
            // Confirming the dialog leaves the screen, because the link has already been sent.
            onBackPressed()
          }
        })
      }
      ResourceState.ERROR -> {
        // Progress Completed
        hideProgress()
        // Error
        showAlert("Error", it.message.toString())
      }
    }
  }

  /**
   * One handler serves both views, and a tap on the base layout only dismisses the keyboard.
   */
  @OnClick(R.id.button_auth_reset_password, R.id.cl_sign_up_base)
  internal fun click(v: View) {
    when (v.id) {
      R.id.button_auth_reset_password -> onClickResetPassword()
      R.id.cl_sign_up_base -> hideKeyboard()
    }
  }


  /**
   * The action bar's up arrow behaves like back, and returning true reports the navigation as
   * handled.
   */
  override fun onSupportNavigateUp(): Boolean {
    onBackPressed()
    return true
  }
}
