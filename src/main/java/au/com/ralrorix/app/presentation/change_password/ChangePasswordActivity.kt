/*
 * Lets the user change their password. A click on the change button validates the three password
 * fields locally, then checks the network, and only then passes the current and new passwords to
 * the view model. The view model's LiveData reports back, showing a progress indicator while the
 * request runs. On success an alert closes the screen, and on failure an alert shows the error
 * message.
 */
package au.com.ralrorix.app.presentation.change_password

import android.os.Bundle
import android.view.Menu
import android.view.View

import androidx.lifecycle.Observer

import au.com.ralrorix.app.R
import au.com.ralrorix.core.base.BaseActivity
import au.com.ralrorix.models.Success
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.extensions.Callback
import au.com.ralrorix.presentation.extensions.getString
import au.com.ralrorix.presentation.extensions.isNetworkStatusAvailable
import au.com.ralrorix.presentation.extensions.setActionBar
import au.com.ralrorix.presentation.extensions.showAlert
import au.com.ralrorix.presentation.extensions.showToast
import au.com.ralrorix.presentation.extensions.validate

import kotlinx.android.synthetic.main.activity_change_password.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangePasswordActivity : BaseActivity(), View.OnClickListener {

    private val vm: ChangePasswordViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)

        init()
        setToolbar()
    }

    private fun init() {
        // The observer is tied to this activity's lifecycle, so state updates are delivered only
        // while it is active and stop once it is destroyed.
        vm.liveData.observe(this, Observer { updatePassword(it) })

        btn_change_password.setOnClickListener(this)
    }

    private fun setToolbar() {
        supportActionBar?.setActionBar(this@ChangePasswordActivity, getString(R.string.title_change_password), true, true)
    }

    private fun onChangePassword() {
        // Validation comes first, so an offline user with bad input sees the field errors rather
        // than the network toast.
        if(validate()) {
            if(isNetworkStatusAvailable()) {
                vm.changePassword(et_current_password.getString(),
                    et_new_password.getString())
            } else {
                "Seems your network connection is not available.Let's try it again later.".showToast(this)
            }
        }
    }

    /**
     * Each field is validated into its own value before they are combined, so every field shows
     * its error at once instead of the check stopping at the first failure.
     */
    private fun validate(): Boolean {
        val validCurrentPwd = et_current_password.validate("Please provide password.") {
            it.isNotEmpty()
        }
        val validNewPwd = et_new_password.validate("Password must be at least 6 characters.") {
            it.length >= 6
        }
        // The new password's text is read at check time, so for example "abc123" against "abc124"
        // fails even if the new password itself is valid.
        val validConPwd = et_confirm_password.validate("Passwords do not match. Please try again.") {
            it == et_new_password.getString()
        }

        return validCurrentPwd && validNewPwd && validConPwd
    }

    private fun updatePassword(resource: Resource<Success>?) {
        // A null resource gives a null state and reaches the empty else branch, so nothing
        // happens.
        when (resource?.state) {
            ResourceState.LOADING -> {
                showProgress()
            }

            ResourceState.SUCCESS -> {
                hideProgress()

                // The screen is closed only after the user accepts the success dialog.
                showAlert("Success", "Password updated successfully.", object : Callback {
                    override fun onPositiveClicked() {
                        finish()
                    }
                })
            }

            ResourceState.ERROR -> {
                hideProgress()
                showAlert("Error", resource?.message.toString())
            }
            else -> {}
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(au.com.ralrorix.R.menu.menu_empty, menu)

        return true
    }

    /**
     * A single listener handles clicks and dispatches by view id, and only the change button is
     * registered with it.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.btn_change_password -> onChangePassword()
        }
    }
}
