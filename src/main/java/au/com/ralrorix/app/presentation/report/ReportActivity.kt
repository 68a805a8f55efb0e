/*
 * Lets the user send a report about an item identified by the intent's type and id extras, with an
 * optional heading taken from a title extra. On start it loads the user's profile to prefill the
 * name and email fields. The send button validates all three fields and checks the network before
 * passing them to ReportViewModel. Both view models' LiveData drive the same progress indicator
 * and alerts, and a successful report clears the message field.
 */
package au.com.ralrorix.app.presentation.report

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import au.com.ralrorix.app.R
import au.com.ralrorix.app.domain.model.DReport
import au.com.ralrorix.app.presentation.user_profile.UserProfileViewModel
import au.com.ralrorix.core.base.BaseActivity
import au.com.ralrorix.core.model.PUser
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.extensions.isNetworkStatusAvailable
import au.com.ralrorix.presentation.extensions.setActionBar
import au.com.ralrorix.presentation.extensions.validate
import au.com.ralrorix.presentation.extensions.showAlert
import au.com.ralrorix.presentation.extensions.isValidEmail
import butterknife.ButterKnife
import butterknife.OnClick
import kotlinx.android.synthetic.main.activity_report.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReportActivity : BaseActivity() {

    private val viewModel: ReportViewModel by viewModel()
    private val profileViewModel: UserProfileViewModel by viewModel()
    /**
     * Type and id of the reported item are sent unchanged with the report, and stay 0 when the
     * intent lacks the matching extra.
     */
    private var reportType:Int = 0
    private var reportedId:Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        ButterKnife.bind(this)

        init()
    }

    private fun setToolbar() {
        supportActionBar?.let { supportActionBar ->
            val title = getString(R.string.report_title)
            supportActionBar.setActionBar(this, title, true, true)
        }
    }

    private fun init() {
        setToolbar()

        if (intent.hasExtra("report_type")) {
            reportType = intent.getIntExtra("report_type", -1)
        }
        if (intent.hasExtra("report_id")) {
            reportedId = intent.getIntExtra("report_id", -1)
        }
        // Without a title extra, the heading keeps the text from the layout.
        if (intent.hasExtra("report_title")) {

            val reportTitle  = intent?.getStringExtra("report_title")
            val reportHeading:TextView = findViewById(R.id.tv_report_heading)
            reportHeading?.text = reportTitle
        }
        // Both observers are attached before getUserData() is called, so the profile fetch's
        // loading, success and error states all reach updateUserData.
        profileViewModel.liveData.observe(this, Observer {
            updateUserData(it)
        })
        viewModel.liveData.observe(this, Observer {
            observeReport(it)
        })
        profileViewModel.getUserData()
    }

    /**
     * Shows progress while the report is sending. On success only the message and its error are
     * cleared, so the prefilled name and email stay ready for another report.
     */
    private fun observeReport(it: Resource<DReport>) {
        when (it.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
               hideProgress()
                findViewById<EditText>(R.id.ti_et_report_message).text.clear()
                findViewById<EditText>(R.id.ti_et_report_message).error = null
                showAlert(this,"Success",getString(R.string.report_success))

            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert(this,"Error",it.message.toString())

            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(au.com.ralrorix.R.menu.menu_empty, menu)
        return true
    }

    /**
     * A report is sent only when every field passes validation and a network is available.
     * Otherwise an alert is shown, or field errors are shown, and no request is made.
     */
    @SuppressLint("MissingPermission")
    @OnClick(
        R.id.btn_report_send_message
    )
    internal fun onClick(view: View) {
        when (view.id) {
            R.id.btn_report_send_message -> {
                if (isValidForm()) {
                    if (isNetworkStatusAvailable(this)) {
                        submitReport()
                    } else {
                        showAlert(this,"Alert","Seems your network connection is not available.Let's try it again later.")
                    }
                }
            }
        }
    }

    private fun submitReport() {
        viewModel.report(reportType,reportedId,et_report_name.text.toString(),et_report_mail.text.toString(),ti_et_report_message.text.toString())

    }

    /**
     * Each validate call sits before the && isValidForm, so every field is checked and shows its
     * own error even after an earlier one fails. With the operands swapped, the && would
     * short-circuit, and an empty name would hide a bad email's error.
     */
    private fun isValidForm(): Boolean {
        var isValidForm = true
        isValidForm = (et_report_name.validate(getString(R.string.error_name_invalid)) { s -> s.isNotEmpty() }
                && isValidForm)
        isValidForm = (et_report_mail.validate(getString(R.string.error_contact_email_invalid)) { s -> s.isValidEmail() }
                && isValidForm)
        isValidForm = (ti_et_report_message.validate(getString(R.string.error_message_length)) { s -> s.isNotEmpty() }
                && isValidForm)
        return isValidForm
    }

    /**
     * Profile values only prefill the fields, and the user can still edit them before sending.
     */
    private fun updateUserData(it: Resource<PUser>) {

        when (it.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                et_report_name.setText(it.data?.fullName)
                et_report_mail.setText(it.data?.email)

            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert(this,"Error",it.message.toString())

            }
        }


    }
}
