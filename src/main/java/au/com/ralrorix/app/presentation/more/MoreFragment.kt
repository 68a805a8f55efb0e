/*
 * Shows the "more" menu, where each button either opens another activity or starts a request
 * through MainViewModule and reacts to its LiveData. Logout asks for confirmation first; on
 * success it sets RESULT_NAV_LOGIN on the host activity and finishes it. Invite checks the
 * network, fetches the app URL and sends it out in an ACTION_SEND intent. The observers and the
 * ButterKnife click binding are both set up in onCreateView.
 */
package au.com.ralrorix.app.presentation.more

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import au.com.ralrorix.app.R
import au.com.ralrorix.app.presentation.blocked_users.BlockedUsersActivity
import au.com.ralrorix.app.presentation.contact_us.ContactUsActivity
import au.com.ralrorix.app.presentation.main.MainViewModule
import au.com.ralrorix.app.presentation.messages.MessagesActivity
import au.com.ralrorix.app.presentation.user_profile.UserProfileActivity
import au.com.ralrorix.core.base.BaseFragment
import au.com.ralrorix.core.ui.information.AppInformation
import au.com.ralrorix.models.Success
import au.com.ralrorix.navigation.features.ResultCode
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.extensions.Callback
import au.com.ralrorix.presentation.extensions.isNetworkStatusAvailable
import au.com.ralrorix.presentation.extensions.showAlert
import au.com.ralrorix.presentation.extensions.showConfirm
import au.com.ralrorix.presentation.extensions.showToast

import butterknife.ButterKnife
import butterknife.OnClick

import org.koin.androidx.viewmodel.ext.android.viewModel

class MoreFragment : BaseFragment() {
    override fun onViewCreated() {

    }

    companion object {
        const val TAG = "more"

        fun newInstance(): MoreFragment {
            return MoreFragment()
        }
    }

    private lateinit var viewModel: MoreViewModel

    /**
     * Koin creates this lazily on first access in onCreateView, scoped to the fragment, so it
     * outlives view recreation but not the fragment.
     */
    private val mainVm by viewModel<MainViewModule>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = inflater.inflate(R.layout.fragment_more, null)
        ButterKnife.bind(this, inflate)

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and the
        // observers are added again with each new view. A result an earlier view already handled
        // is not handled again.
        val handledLogout = mainVm.liveData.value
        mainVm.liveData.observe(viewLifecycleOwner, Observer {
            // LiveData hands an existing value to a new observer at once; the reference check
            // skips only that exact object. A new Resource from a later call passes even if it
            // equals the old one, and a null initial value lets every result through.
            if (it !== handledLogout) logoutUser(it)
        })
        val handledAppUrl = mainVm.appUrlLiveData.value
        mainVm.appUrlLiveData.observe(viewLifecycleOwner, Observer {
            if (it !== handledAppUrl) observerAppUrl(it)
        })

        return inflate
    }

    @OnClick(
        R.id.btn_blocked_users, R.id.btn_about_us, R.id.btn_privacy,
        R.id.btn_profile, R.id.btn_messages, R.id.btn_terms, R.id.btn_invite_people,R.id.btn_logout,R.id.btn_contact_us
    )
    internal fun click(view: View) {
        when (view.id) {
            R.id.btn_profile -> {
                UserProfileActivity.startActivity(requireContext(), loggedUserID)
            }
            R.id.btn_terms -> {
                val intent = Intent(context, AppInformation::class.java)
                // All three information buttons open the same activity and differ only in the
                // value of this extra.
                intent.putExtra("app_information", "terms_conditions")
                startActivity(intent)
            }
            R.id.btn_privacy -> {
                val intent = Intent(context, AppInformation::class.java)
                intent.putExtra("app_information", "privacy_policy")
                startActivity(intent)
            }
            R.id.btn_about_us -> {
                val intent = Intent(context, AppInformation::class.java)
                intent.putExtra("app_information", "about_us")
                startActivity(intent)
            }
            R.id.btn_messages -> context?.startActivity(Intent(context, MessagesActivity::class.java))
            R.id.btn_blocked_users -> context?.startActivity(Intent(context, BlockedUsersActivity::class.java))
            R.id.btn_invite_people -> {
                // The result arrives later through observerAppUrl, not as a return value.
                getAppUrl()
            }
            R.id.btn_logout -> {
                val actionTitle = getString(R.string.action_title_logout)
                val cancelTitle = getString(R.string.action_title_cancel)
                showConfirm(
                    this@MoreFragment,
                    "Confirmation",
                    "Are you sure you want to logout?",
                    actionTitle,
                    cancelTitle,
                    object : Callback {
                        override fun onPositiveClicked() {
                            // Runs only on the positive button; the outcome is handled by
                            // logoutUser through the liveData observer.
                            mainVm.logoutUser()
                        }
                    })
            }
            R.id.btn_contact_us->{
               context?.startActivity(Intent(context, ContactUsActivity::class.java))
            }
        }
    }


    /**
     * Silences the lint MissingPermission warning raised by the network-status check below.
     */
    @SuppressLint("MissingPermission")
    private fun getAppUrl() {
        // A detached fragment with a null context does nothing. When offline, an alert is shown
        // and no request is made.
        context?.let {
            if (it.isNetworkStatusAvailable()) {
                mainVm.getAppUrl()
            } else {
                showAlert(
                    this@MoreFragment,
                    "Alert",
                    "Seems your network connection is not available.Let's try it again later."
                )
            }
        }
    }

    private fun observerAppUrl(resource: Resource<String>) {
        when (resource.state) {
            ResourceState.LOADING -> {
                showProgress()

            }
            ResourceState.SUCCESS -> {
                hideProgress()
                // A success with null data shares nothing, but the progress indicator is still
                // hidden.
                resource.data?.let {
                    shareApp(it)
                }

            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert(this@MoreFragment, "Error", resource.message.toString())
            }
        }
    }


    private fun shareApp(url: String) {
        // Launched directly without a chooser; if no app handles text/plain, startActivity throws
        // ActivityNotFoundException.
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, url)
        intent.type = "text/plain"
        startActivity(intent)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(MoreViewModel::class.java)
    }


    private fun logoutUser(resource: Resource<Success>) {
        when (resource.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                // The result is set before finish, so a caller that started the host for a result
                // receives RESULT_NAV_LOGIN.
                requireActivity().setResult(ResultCode.RESULT_NAV_LOGIN)
                requireActivity().finish()

            }
            ResourceState.ERROR -> {
                hideProgress()
                // An error without a message shows no toast, though the progress indicator is
                // already hidden.
                resource.message?.let {
                    it.showToast(requireContext())
                }
            }
        }
    }
}
