/*
 * Shows a contact form whose title and email fields are prefilled from the current user, and sends
 * the form's contents through ContactUsViewModel. init subscribes to two LiveData streams before
 * calling getUserData, so the first user result reaches updateUserData. The send button runs
 * validation, then a network check, and only then submits the form; the submission's states come
 * back through liveData to updateContactUsForm. Both observers show progress while loading, hide
 * it on success or error, and report errors in an alert.
 */
package au.com.ralrorix.app.presentation.contact_us

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.lifecycle.Observer
import au.com.ralrorix.app.R
import au.com.ralrorix.app.domain.model.DContactUsRequest
import au.com.ralrorix.core.base.BaseActivity
import au.com.ralrorix.core.model.PUser
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.extensions.isNetworkStatusAvailable
import au.com.ralrorix.presentation.extensions.isValidEmail
import au.com.ralrorix.presentation.extensions.setActionBar
import au.com.ralrorix.presentation.extensions.showAlert
import au.com.ralrorix.presentation.extensions.validate
import butterknife.ButterKnife
import butterknife.OnClick
import kotlinx.android.synthetic.main.activity_contact_us.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ContactUsActivity : BaseActivity() {

    private val vm : ContactUsViewModel by viewModel()

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(au.com.ralrorix.R.menu.menu_empty, menu)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)
        // Binding must follow setContentView so that the @OnClick handler can find
        // btn_send_message.
        ButterKnife.bind(this)
        init()
    }

    private fun init() {
        supportActionBar?.setActionBar(this,getString(R.string.title_more_contact_us), true,true)
        // The observers use this activity as lifecycle owner, so updates stop once it is
        // destroyed.
        vm.liveData.observe(this, Observer {updateContactUsForm(it)  })
        vm.userLiveData.observe(this, Observer {updateUserData(it)  })
        vm.getUserData()
    }

    private fun updateUserData(response: Resource<PUser>) {
        when (response.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                // When data is null, the safe calls pass null to setText, which leaves the field
                // empty.
                et_title.setText(response.data?.fullName)
                et_email.setText(response.data?.email)
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert("Error", response.message.toString())
            }
        }
    }

    @SuppressLint("MissingPermission")
    @OnClick(R.id.btn_send_message)
    internal fun onClick(view: View) {
        // Only btn_send_message is bound to this handler, so the when has a single branch.
        when (view.id) {
            R.id.btn_send_message -> {
                if (isValidForm()) {
                    if (isNetworkStatusAvailable()) {
                        sendContactUsMessage()
                    } else {
                        showAlert("Alert", "Seems your network connection is not available.Let's try it again later.")
                    }
                }
            }
        }
    }

    private fun isValidForm(): Boolean {
        // Each validate call sits before && isValid so that it always runs. Every invalid field
        // therefore gets its own error message, rather than checking stopping at the first
        // failure.
        var isValid = et_title.validate(getString(R.string.error_title_invalid)) { s ->
            s.isNotEmpty()
        }
        isValid = et_email.validate(getString(R.string.error_contact_email_invalid)) {
            it.isValidEmail()
        } && isValid

        isValid = et_message.validate(getString(R.string.error_message_length)) {
            it.isNotEmpty()
        } && isValid
        return isValid
    }

    /**
     * This is reached only after isValidForm passed and the network check succeeded, so title and
     * message are non-empty and the email is valid.
     */
    private fun sendContactUsMessage() {
        val title = et_title.text.toString()
        val email = et_email.text.toString()
        val message = et_message.text.toString()
        vm.submitContactUsForm(title, email, message)
    }

    private fun updateContactUsForm(response: Resource<DContactUsRequest>) {
        when (response.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                showAlert("Success", "Message has been sent")
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert("Error", response.message.toString())
            }
        }
    }

}
