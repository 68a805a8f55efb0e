/*
 * Hosts the chat screens in one fragment container. It opens on the chat head fragment for the
 * stored user ID and swaps to the user list when a fragment reports the add action. The fragments
 * call back through ChatFragmentsListener, which maps onto back navigation and the activity's
 * progress indicator. init runs after injectFeature and fetches SharedPreferences from the Koin
 * container.
 */
package au.com.ralrorix.app.presentation.messages

import android.content.SharedPreferences
import android.os.Bundle

import au.com.ralrorix.app.R
import au.com.ralrorix.app.ki.injectFeature
import au.com.ralrorix.chat.presentation.ui.chat.ChatFragmentsListener
import au.com.ralrorix.chat.presentation.ui.chat.ChatHeadFragment
import au.com.ralrorix.chat.presentation.ui.user.UsersFragment
import au.com.ralrorix.core.base.BaseActivity
import au.com.ralrorix.presentation.extensions.getUserID
import au.com.ralrorix.presentation.extensions.replaceFragment

import org.koin.android.ext.android.get

class MessagesActivity : BaseActivity(), ChatFragmentsListener {

    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Stays zero until init reads the stored ID; both fragments receive it as a string.
     */
    private var userID = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_messages)
        injectFeature()
        init()
    }

    private fun init() {
        setToolbar()
        sharedPreferences = this.get()
        // Must run before setChatHead, because the fragment is built with whatever userID holds at
        // that moment.
        userID = sharedPreferences.getUserID()
        setChatHead()
    }


    private fun setToolbar() {
        supportActionBar?.hide()
    }


    private fun setChatHead() {
        supportFragmentManager.replaceFragment(
            container = R.id.fg_container,
            fragment = ChatHeadFragment.newInstance(userID.toString()),
            tag = "chat"
        )
    }

    private fun setUsers() {
        supportFragmentManager.replaceFragment(
            container = R.id.fg_container,
            fragment = UsersFragment.newInstance(userID.toString()),
            tag = "User List"
        )
    }


    override fun onAddClick() {
        setUsers()
    }

    override fun onBackClick() {
        onBackPressed()
    }

    /**
     * Lets the hosted fragments drive the progress indicator that BaseActivity provides.
     */
    override fun onStartProgress() {
        showProgress()
    }

    override fun onFinishProgress() {
        hideProgress()
    }

    override fun onBackPressed() {
        // After the default handling pops a back-stack entry, an empty stack also closes the
        // activity. For example, with one entry the press pops it down to zero and then finish
        // runs.
        super.onBackPressed()
        if (supportFragmentManager.backStackEntryCount == 0) {
            finish()
        }
    }

}
