/*
 * Shows a paged, searchable list of a user's followers and lets the viewer open a follower's
 * profile or follow them from a row. onCreate builds the toolbar and adapter, observes three
 * view-model LiveData streams, then asks for the first page. A search submission, a finished
 * follow request and a scroll to the end all go through getMyFollowers, which calls the view model
 * only when the network is reported available. Pages come back through observerMyFollowers and are
 * appended to the adapter. viewModel.currentPage is shared by every path and is set to 1, with the
 * adapter cleared, before any fresh query.
 */
package au.com.ralrorix.app.presentation.followers

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Menu
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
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
import kotlinx.android.synthetic.main.activity_my_followers.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyFollowersActivity : BaseActivity(), MyFollowersAdapter.FollowersListener {
  private val viewModel: MyFollowViewModel by viewModel()
  private lateinit var mAdapter: MyFollowersAdapter
  private lateinit var mLayoutManager: LinearLayoutManager
  /**
   * Stays 0 when the intent has no "user_id" extra. It is sent to the view model as a string, so a
   * missing id becomes "0".
   */
  private var userId: Int = 0

  override
  fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_my_followers)
    init()
  }

  private fun setToolbar() {
    supportActionBar?.setActionBar(
      this,
      getString(R.string.my_followers),
      true,
      true,
      false
    )
  }


  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(au.com.ralrorix.R.menu.menu_empty, menu)
    return true
  }

  private fun init() {
    // Because of the hasExtra guard, the -1 default is used only when the extra exists but cannot
    // be read as an Int.
    if (intent.hasExtra("user_id")) {
      userId = intent.getIntExtra("user_id", -1)
    }
    setToolbar()
    // Must run before the observers are registered, since observerMyFollowers casts
    // rv_my_followers.adapter and the follow observers use the lateinit mAdapter.
    setAdapter()

    viewModel.apply {
      myFollowersLiveData.observe(this@MyFollowersActivity, Observer { observerMyFollowers(it) })
      liveDataFollowUser.observe(this@MyFollowersActivity, Observer { observerFollowUser(it) })
      liveDataUnFollowUser.observe(this@MyFollowersActivity, Observer { observerUnFollowUser(it) })
    }
    // The first load passes null instead of the text in the search box.
    getMyFollowers(null)
    // Start search for followers
    et_search_my_followers.setOnEditorActionListener { v, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        rv_my_followers.adapter.apply {
          (this as MyFollowersAdapter).clearData()
        }
        // Clearing and resetting to page 1 makes the new query's first page replace the old rows
        // rather than add to them.
        viewModel.currentPage = 1;
        getMyFollowers(et_search_my_followers.getSearchQuery())
        // Close keyboard
        BaseUtility().hideKeyboard(this@MyFollowersActivity, v)
        // Returning true consumes the search action. Other editor actions run the same reload but
        // return false, so the system still handles the action itself.
        true
      } else {
        mAdapter.clearData()
        viewModel.currentPage = 1
        getMyFollowers(et_search_my_followers.getSearchQuery())
        // Close keyboard
        BaseUtility().hideKeyboard(this@MyFollowersActivity, v)
        false
      }
    }
  }

  private fun observerFollowUser(resource: Resource<DUser>) {
    when (resource.state) {
      ResourceState.LOADING -> showProgress()
      ResourceState.SUCCESS -> {
        hideProgress()
        // The refresh after a follow is sent with the search text, from the first page.
        mAdapter.clearData()
        viewModel.currentPage = 1
        getMyFollowers(et_search_my_followers.getSearchQuery())
      }
      ResourceState.ERROR -> {
        hideProgress()
        showAlert("Error", resource.message.toString())
      }
    }
  }

  private fun observerUnFollowUser(resource: Resource<DUser>) {
    when (resource.state) {
      ResourceState.LOADING -> showProgress()
      ResourceState.SUCCESS -> {
        hideProgress()
        mAdapter.clearData()
        viewModel.currentPage = 1
        getMyFollowers(et_search_my_followers.getSearchQuery())
      }
      ResourceState.ERROR -> {
        hideProgress()
        showAlert("Error", resource.message.toString())
      }
    }
  }

  /**
   * Each success appends one page; earlier rows are cleared only by the reset paths before page 1
   * is requested again. The payload!! calls throw if a successful response has no payload, and
   * setEmptyView receives only this page's size.
   */
  private fun observerMyFollowers(resource: Resource<PaginationResponse<DUser>>) {
    when (resource.state) {
      ResourceState.LOADING -> showProgress()
      ResourceState.SUCCESS -> {
        hideProgress()
        resource.data?.let { response ->
          rv_my_followers.setEmptyView(tv_no_data_my_followers, response.payload!!.size)
          (rv_my_followers.adapter as MyFollowersAdapter).addMyFollowersUser(response.payload!!.toMutableList())
        }
      }
      ResourceState.ERROR -> {
        hideProgress()
        // Showing error message, if any
        resource.message?.also {
          showAlert("Error", it)
        }
      }
    }
  }


  private fun setAdapter() {
    // The adapter gets the logged-in user's id alongside its listener, this activity.
    val loggedUserID = getLoggedUserID()
    mAdapter = MyFollowersAdapter(loggedUserID, arrayListOf(), this)
    mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    rv_my_followers.adapter = mAdapter
    rv_my_followers.layoutManager = mLayoutManager
    // Load more data
    rv_my_followers.addOnScrollListener(object :
      PaginationScrollListener(rv_my_followers.layoutManager as LinearLayoutManager) {
      override fun isLastPage(): Boolean {
        // Paging stops once currentPage equals lastPage, and both values live in the view model.
        // For example, with lastPage 3, no more loads happen after page 3.
        return viewModel.currentPage == viewModel.lastPage
      }

      override fun isLoading(): Boolean {
        // While the view model reports a request in flight, the listener does not ask for more.
        return viewModel.isLoadingMyPets
      }

      override fun loadMoreItems() {
        // The increment happens before the request, so the view model fetches the next page,
        // filtered by the current search text.
        viewModel.currentPage++
        getMyFollowers(et_search_my_followers.getSearchQuery())
      }
    })
  }

  override fun onFollowerItemClicked(user: DUser) {
    // The !! throws if the tapped follower has no id, and so do the follow handlers below.
    UserProfileActivity.startActivity(this, user.id!!)
  }

  override fun onFollowerFollowed(user: DUser) {
    onFollowUser(user.id!!)
  }

  override fun onFollowerUnFollowed(user: DUser) {
    onUnFollowUser(user.id!!)
  }


  @SuppressLint("MissingPermission")
  private fun getMyFollowers(followersName: String?) {
    // All list requests pass through this check; when offline, only an alert is shown.
    if (isNetworkStatusAvailable()) {
      viewModel.getMyFollowers(userId.toString(), followersName)
    } else {
      this.showAlert("Alert", "Seems your network connection is not available.Let's try it again later.")
    }
  }

  @SuppressLint("MissingPermission")
  private fun onFollowUser(followerId: Int) {
    if (isNetworkStatusAvailable()) {
      viewModel.followUser(followerId)
    } else {
      this.showAlert("Alert", "Seems your network connection is not available.Let's try it again later.")
    }
  }

  @SuppressLint("MissingPermission")
  private fun onUnFollowUser(followerId: Int) {
    if (isNetworkStatusAvailable()) {
      viewModel.followUser(followerId)
    } else {
      this.showAlert("Alert", "Seems your network connection is not available.Let's try it again later.")
    }
  }


}
