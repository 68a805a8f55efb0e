/*
 * Shows a paged, pull-to-refresh list of blocked users and lets the user unblock any of them. On
 * create, the activity sets up the toolbar, the list and its scroll listener, requests the first
 * page, and then observes two view-model streams: one delivers pages that are appended to the
 * adapter, and the other reports the result of an unblock. The paging state (currentPage,
 * lastPage, isLoading) lives in the view model and is read and written here. Before any full
 * reload, clear() resets the page and empties the adapter. Each network request first checks
 * connectivity and shows an alert when there is none.
 */
package au.com.ralrorix.app.presentation.blocked_users

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Menu
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import au.com.ralrorix.app.R
import au.com.ralrorix.app.domain.model.DBlockedUser
import au.com.ralrorix.core.base.BaseActivity
import au.com.ralrorix.core.model.DUser
import au.com.ralrorix.models.Success
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.extensions.isNetworkStatusAvailable
import au.com.ralrorix.presentation.extensions.setActionBar
import au.com.ralrorix.presentation.extensions.setEmptyView
import au.com.ralrorix.presentation.extensions.showAlert
import au.com.ralrorix.presentation.extensions.showToast
import au.com.ralrorix.presentation.extensions.isVisibile
import au.com.ralrorix.app.presentation.utill.PaginationScrollListener
import kotlinx.android.synthetic.main.activity_blocked_users.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class BlockedUsersActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blocked_users)
        init()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(au.com.ralrorix.R.menu.menu_empty, menu)
        return super.onCreateOptionsMenu(menu)
    }

    private fun init() {
        setToolbar()
        setUpView()
        getBlockedUsers()
        // Observers are attached after the first request is made, but LiveData still delivers its
        // most recent value once the activity becomes active.
        viewModel.liveDataBlockedUsers.observe(this, Observer<Resource<List<DBlockedUser>>> {
            observeBlockedUsers(it)
        })
        viewModel.liveDataUnblockUser.observe(this, Observer<Resource<Success>> {
            observerUnblockUser(it)
        })
    }

    private val viewModel by viewModel<BlockedUserViewModel>()

    private fun setToolbar() {
        supportActionBar?.setActionBar(this, getString(R.string.title_blocked_users), true, true)
    }

    private fun setUpView() {
        rv_blocked_users.layoutManager = LinearLayoutManager(this)
        // The adapter starts empty, and each row's unblock action passes the user's id as a
        // string.
        rv_blocked_users.adapter = BlockedUserAdapter(mutableListOf(), { user: DUser -> unblockUser(user.id.toString()) })
        val manager = rv_blocked_users.layoutManager as LinearLayoutManager
        // Loads the next page when the list is scrolled to its end
        rv_blocked_users.addOnScrollListener(object : PaginationScrollListener(manager) {
            override fun loadMoreItems() {
                // The page number is advanced before fetching. Because isLastPage tests equality,
                // paging stops only when currentPage reaches lastPage exactly.
                viewModel.currentPage += 1
                getBlockedUsers()
            }

            override fun isLastPage(): Boolean {
                return viewModel.currentPage == viewModel.lastPage
            }

            override fun isLoading(): Boolean {
                return viewModel.isLoading
            }
        })
        sr_refresh.setColorSchemeResources(au.com.ralrorix.R.color.colorAccent)
        sr_refresh.setOnRefreshListener {
            // The swipe spinner is hidden at once, and the activity's own progress indicator shows
            // the reload instead.
            sr_refresh.isRefreshing = false
            // Resetting to page 1 and emptying the adapter makes the refreshed first page replace
            // the old rows rather than append to them.
            clear()
            getBlockedUsers()
        }
    }

    @SuppressLint("MissingPermission")
    internal fun getBlockedUsers() {
        if (isNetworkStatusAvailable()) {
            viewModel.getBlockedUsers()
        } else {
            showAlert("Alert", "Seems your network connection is not available." +
                    "Let's try it again later.")
        }
    }

    @SuppressLint("MissingPermission")
    private fun unblockUser(userId: String) {
        if (isNetworkStatusAvailable()) {
            viewModel.unblockUser(userId)
        } else {
            showAlert("Alert", "Seems your network connection is not available." +
                    "Let's try it again later.")
        }
    }

    private fun observeBlockedUsers(resource: Resource<List<DBlockedUser>>) {

        when (resource.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()

                // Entries with a null blockedUser are dropped, so a page of 10 records with 2
                // nulls adds 8 rows. If the data itself is null, the no-data view is shown
                // instead.
                resource.data?.mapNotNull {
                    it.blockedUser
                }?.toMutableList()?.let {

                    val adapter = rv_blocked_users.adapter as BlockedUserAdapter
                    adapter.addList(it)

                    // The empty view is decided from the number of rows in this page, not from the
                    // adapter's total.
                    rv_blocked_users.setEmptyView(tv_no_data, it.size)

                } ?: tv_no_data.isVisibile()


            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert("Error", resource.message.toString())
            }
        }
    }

    private fun observerUnblockUser(resource: Resource<Success>) {
        when (resource.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                resource.data?.let {
                    it.message?.showToast(this)
                }
                // After a successful unblock, the whole list is reloaded from page 1 so that the
                // unblocked user disappears.
                clear()
                getBlockedUsers()
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert("Error", resource.message.toString())
            }
        }
    }

    /**
     * Paging restarts at 1 here; loadMoreItems increments it from this value.
     */
    private fun clear() {
        viewModel.currentPage = 1
        val adapter = rv_blocked_users.adapter as BlockedUserAdapter
        adapter.clear()
    }
}
