package au.com.ralrorix.app.presentation.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import au.com.ralrorix.app.R
import au.com.ralrorix.app.ki.injectFeature
import au.com.ralrorix.app.presentation.home.HomeFragment
import au.com.ralrorix.app.presentation.more.MoreFragment
import au.com.ralrorix.app.presentation.notification.NotificationFragment
import au.com.ralrorix.app.presentation.notification.NotificationFragmentListener
import au.com.ralrorix.app.presentation.pets.my_pets.MyPetFragment
import au.com.ralrorix.app.presentation.posts.AddPostActivity
import au.com.ralrorix.core.base.BaseActivity
import au.com.ralrorix.presentation.RequestCodes
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.ResultCodes
import kotlinx.android.synthetic.main.activity_app_main.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The main screen, opened by CoreActivity (request 103) after log-in: the tabs Home, My pets,
 * Notifications and More, the add-post button and the unread-notification badge.
 * Started with extra_notification, it opens on the notifications tab, which acts on
 * extra_notification_data. Logout from More ends it with result 112.
 */
class MainActivity : BaseActivity(), NotificationFragmentListener {

    private val viewModel: MainViewModel by viewModel()

    /**
     * Push-notification data for the notifications tab; handed on once, then cleared.
     */
    private var notificationData: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The app starts only the shared modules; this feature's screens and view models need the rest.
        injectFeature()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_main)

        viewModel.unreadCountLiveData.observe(this, Observer { observeUnreadCount(it) })
        fab_add_post.setOnClickListener {
            startActivityForResult(Intent(this, AddPostActivity::class.java), RequestCodes.ADD_POST_REQUEST_CODE)
        }
        bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            openTab(item.itemId)
            true
        }
        if (intent.getBooleanExtra("extra_notification", false)) {
            // Made again (e.g. on turning the device), the screen has handed the data on already.
            if (savedInstanceState == null) notificationData = intent.getStringExtra("extra_notification_data")
            selectTab(R.id.app_bar_notification)
        } else {
            selectTab(R.id.app_bar_home)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.getUnreadCount()
    }

    /**
     * Marks the tab as selected and opens it; an already selected tab is opened anew.
     */
    private fun selectTab(itemId: Int) {
        if (bottomNavigationView.selectedItemId == itemId) openTab(itemId)
        else bottomNavigationView.selectedItemId = itemId
    }

    private fun openTab(itemId: Int) {
        val (fragment: Fragment, tag) = when (itemId) {
            R.id.app_bar_my_pet -> MyPetFragment.newInstance() to "my_pet"
            R.id.app_bar_notification -> NotificationFragment.newInstance(notificationData)
                .also { notificationData = null } to NotificationFragment.TAG
            R.id.app_bar_more -> MoreFragment.newInstance() to MoreFragment.TAG
            else -> HomeFragment.newInstance() to HomeFragment.TAG
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, tag)
            .commit()
    }

    private fun observeUnreadCount(resource: Resource<Int>) {
        if (resource.state == ResourceState.SUCCESS) showBadge(resource.data ?: 0)
    }

    private fun showBadge(count: Int) {
        notificationsBadgeTextView.text = count.toString()
        notificationsBadgeTextView.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    /**
     * The notifications tab has shown the list, so nothing is left unread for the badge.
     */
    override fun onAllNotificationRead() {
        showBadge(0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A post was added (609): the home tab is opened anew so the feed shows it.
        if (requestCode == RequestCodes.ADD_POST_REQUEST_CODE && resultCode == ResultCodes.ADD_POST_RESULT_CODE) {
            selectTab(R.id.app_bar_home)
        }
    }
}
