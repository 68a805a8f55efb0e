/*
 * Shows a paged, searchable list of the users that one user follows, and lets the viewer follow,
 * unfollow or open a profile from each row. init reads the user id, builds the adapter and a
 * scroll listener that asks for further pages, subscribes to three LiveData streams of the view
 * model, then requests the first page. Each list response is appended to the adapter. A successful
 * follow or unfollow clears the adapter, resets currentPage to 1 and fetches again with the
 * current search text. The view model's currentPage, lastPage and loading flag are the paging
 * state shared by the activity, the scroll listener and every fetch.
 */
package au.com.ralrorix.app.presentation.followers

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Menu
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.ralrorix.app.R
import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.presentation.user_profile.UserProfileActivity
import au.com.ralrorix.app.presentation.utill.BaseUtility
import au.com.ralrorix.app.presentation.utill.PaginationScrollListener
import au.com.ralrorix.core.base.BaseActivity
import au.com.ralrorix.core.model.DUser
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.extensions.getSearchQuery
import au.com.ralrorix.presentation.extensions.isNetworkStatusAvailable
import au.com.ralrorix.presentation.extensions.setActionBar
import au.com.ralrorix.presentation.extensions.setEmptyView
import au.com.ralrorix.presentation.extensions.showAlert
import kotlinx.android.synthetic.main.activity_my_following.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyFollowingActivity : BaseActivity(), MyFollowingAdapter.FollowingListener {

    /**
     * Koin supplies this view model, which keeps the paging state between fetches.
     */
    private val viewModel: MyFollowViewModel by viewModel()
    /**
     * Stays 0 when the intent has no "user_id" extra; it is sent as a string on every list
     * request.
     */
    private var userId: Int = 0
    /**
     * Assigned in setAdapter, which init runs before any observer or listener can touch it.
     */
    private lateinit var mAdapter: MyFollowingAdapter
    private lateinit var mLayoutManager: LinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_following)
        init()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Uses the menu_empty resource from the au.com.ralrorix R class, not the app's own R, and
        // returns true so the menu is shown.
        menuInflater.inflate(au.com.ralrorix.R.menu.menu_empty, menu)
        return true
    }

    private fun setToolbar() {
        supportActionBar?.let {
            it.setActionBar(this, getString(R.string.my_following), true, true, false)
        }
    }

    private fun init() {
        // The hasExtra check keeps userId at 0 instead of the -1 fallback when no id was passed.
        if (intent.hasExtra("user_id")) {
            userId = intent.getIntExtra("user_id", -1)
        }
        setToolbar()
        // The adapter must be in place before the observers attach, since every SUCCESS handler
        // reads it.
        setAdapter()
        viewModel.myFollowingLiveData.observe(this, Observer { observerMyFollowing(it) })
        viewModel.liveDataUnFollowUser.observe(this, Observer { observerUnFollowUser(it) })
        viewModel.liveDataFollowUser.observe(this, Observer { observerFollowUser(it) })
        // The first load passes null as the name, so the request carries no search filter.
        getMyFollowing(null)
        et_search_my_following.setOnEditorActionListener { v, actionId, _ ->
            // The search action restarts the list from the first page
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                (rv_my_following.adapter as MyFollowingAdapter).clearData()
                // clearData runs before the page reset and the fetch, so page-1 results replace
                // the old rows instead of being appended to them.
                viewModel.currentPage = 1
                getMyFollowing(et_search_my_following.getSearchQuery())
                BaseUtility().hideKeyboard(this, v)
                true
            } else {
                // Any other editor action fetches with the current query from the first page too.
                // Returning false leaves the action to the default handling.
                mAdapter.clearData()
                viewModel.currentPage = 1
                getMyFollowing(et_search_my_following.getSearchQuery())
                BaseUtility().hideKeyboard(this, v)
                false
            }
        }
    }

    /**
     * Handles each list response: LOADING shows progress, SUCCESS appends the page's users, and
     * ERROR shows the message.
     */
    private fun observerMyFollowing(resource: Resource<PaginationResponse<DUser>>) {
        when (resource.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                resource.data?.let {
                    // setEmptyView gets the size of this page's payload only, not the adapter's
                    // running total.
                    rv_my_following.setEmptyView(tv_no_data_my_following, it.payload!!.size)
                    (rv_my_following.adapter as MyFollowingAdapter).addMyFollowingUser(it.payload!!.toMutableList())
                }
            }
            ResourceState.ERROR -> {
                hideProgress()
                // A null message shows no alert here, while the follow and unfollow observers turn
                // a null message into the text "null" through toString.
                resource.message?.let { showAlert(this, "Error", it) }
            }
        }
    }

    /**
     * After a successful unfollow the whole list is fetched again instead of one row being
     * removed.
     */
    private fun observerUnFollowUser(resource: Resource<DUser>) {
        when (resource.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                // Reloads from the first page with the search filter shown.
                mAdapter.clearData()
                viewModel.currentPage = 1
                getMyFollowing(et_search_my_following.getSearchQuery())
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert(this, "Error", resource.message.toString())
            }
        }
    }

    private fun observerFollowUser(resource: Resource<DUser>) {
        when (resource.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                // Same reload as after an unfollow.
                mAdapter.clearData()
                viewModel.currentPage = 1
                getMyFollowing(et_search_my_following.getSearchQuery())
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert(this, "Error", resource.message.toString())
            }
        }
    }

    private fun setAdapter() {
        // The adapter starts empty, and rows arrive only through addMyFollowingUser.
        mAdapter = MyFollowingAdapter(getLoggedUserID(), mutableListOf(), this)
        mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_my_following.adapter = mAdapter
        rv_my_following.layoutManager = mLayoutManager
        rv_my_following.addOnScrollListener(object : PaginationScrollListener(rv_my_following.layoutManager as LinearLayoutManager) {
            override fun loadMoreItems() {
                // For example, with page 1 loaded, scrolling near the end raises currentPage to 2
                // and fetches that page with the current search text.
                viewModel.currentPage++
                getMyFollowing(et_search_my_following.getSearchQuery())
            }

            override fun isLastPage(): Boolean {
                // Uses strict equality, so paging stops once currentPage reaches the lastPage
                // value held by the view model.
                return (viewModel.currentPage == viewModel.lastPage)
            }

            override fun isLoading(): Boolean {
                // The scroll listener reads the view model's loading flag through this method.
                return viewModel.isLoadingMyPets
            }
        })
    }

    @SuppressLint("MissingPermission")
    private fun getMyFollowing(followingName: String?) {
        // Every request first checks the network; when it is offline an alert is shown and the
        // view model is not called.
        if (isNetworkStatusAvailable(this)) {
            viewModel.getMyFollowing(userId.toString(), followingName)
        } else {
            showAlert(
                this, "Alert",
                "Seems your network connection is not available.Let's try it again later."
            )
        }
    }

    @SuppressLint("MissingPermission")
    private fun onUnFollowUser(followerId: Int) {
        if (isNetworkStatusAvailable(this)) {
            // The list is not refreshed here; observerUnFollowUser reloads it once the view model
            // reports SUCCESS.
            viewModel.unFollowUser(followerId)
        } else {
            showAlert(
                this,
                "Alert",
                "Seems your network connection is not available.Let's try it again later."
            )
        }
    }

    @SuppressLint("MissingPermission")
    private fun onFollowUser(followerId: Int) {
        if (isNetworkStatusAvailable(this)) {
            // As with unfollowing, the reload happens in observerFollowUser on SUCCESS.
            viewModel.followUser(followerId)
        } else {
            showAlert(
                this,
                "Alert",
                "Seems your network connection is not available.Let's try it again later."
            )
        }
    }

    override fun onFollowerFollowed(user: DUser) {
        // The non-null assertion throws if the row's user has no id.
        onFollowUser(user.id!!)
    }

    override fun onFollowingUnFollowed(user: DUser) {
        onUnFollowUser(user.id!!)
    }

    override fun onFollowingItemClicked(user: DUser) {
        // Opens the tapped user's profile, passing the user's id.
        UserProfileActivity.startActivity(this, user.id!!)
    }
}
