/*
 * Shows one paged feed of pet posts in a three-column spanned grid, passing the type from its
 * arguments to an injected HomeViewModel. Each load goes through getPetPosts or searchPosts,
 * chosen by whether any search or filter field on the view model is set. Each loaded page arrives
 * through petPostLiveData and is appended to HomeFeedAdapter. Search text and filter values come
 * from the activity-scoped FeedSharedViewModel, and each change clears the list and paging state
 * before the new query runs.
 */
package au.com.ralrorix.app.presentation.home.feeds

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import au.com.ralrorix.app.R
import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DPetPost
import au.com.ralrorix.app.presentation.home.HomeFeedAdapter
import au.com.ralrorix.app.presentation.home.HomeViewModel
import au.com.ralrorix.app.presentation.utill.SpannedPaginationScrollListener
import au.com.ralrorix.app.presentation.utill.grid.SpanSize
import au.com.ralrorix.app.presentation.utill.grid.SpannedGridLayoutManager
import au.com.ralrorix.app.presentation.view_post.ViewPostActivity
import au.com.ralrorix.core.base.BaseFragment
import au.com.ralrorix.presentation.RequestCodes
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.ResultCodes
import au.com.ralrorix.presentation.extensions.isNetworkStatusAvailable
import au.com.ralrorix.presentation.extensions.setEmptyView
import au.com.ralrorix.presentation.extensions.showAlert
import kotlinx.android.synthetic.main.fragment_feed.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Serves as the adapter's click callback through its (DPetPost) -> Unit invoke, so tapping a post
 * reaches invoke below.
 */
class FeedFragment : BaseFragment(), View.OnClickListener, (DPetPost) -> Unit {

    private val viewModel: HomeViewModel by inject()
    private val sharedVm by sharedViewModel<FeedSharedViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give null, and an explicit -1 also maps to null; any other int is
        // passed on. A missing key inside existing arguments reads as 0, not null.
        viewModel.type =
            if (arguments?.getInt(ARG_TYPE) == -1) null else arguments?.getInt(
                ARG_TYPE
            )
    }

    companion object {
        const val TAG = "feed"

        /**
         * Stores the type in the arguments so that onCreate can read it back after the fragment is
         * recreated.
         */
        fun newInstance(type: Int) =
            FeedFragment().apply {
                arguments = bundleOf(ARG_TYPE to type)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_feed, container, false)
    }

    override fun onViewCreated() {
        init()
    }

    private fun init() {
        // The adapter and layout manager are attached before petPostLiveData is observed, because
        // a success result casts rv_home_feed.adapter to HomeFeedAdapter.
        setAdapter()
        setSwipeRefresh()
        viewModel.petPostLiveData.observe(viewLifecycleOwner, Observer { observerGetPetPosts(it) })
        getPetPosts()
        observeSharedValues()
    }

    private fun observeSharedValues() {
        sharedVm.updateSearch.observe(viewLifecycleOwner, Observer {
            // A null emission is not equal to the string "null", so it still clears the list and
            // searches with searchKey null.
            if (it != "null") {
                // A new search starts from page 1 on an empty list, as HomeFragment's clearAll
                // means for its own view model.
                clearAll()
                viewModel.searchKey = it
                searchPosts()
            }
        })

        sharedVm.updateFilter.observe(viewLifecycleOwner, Observer {
            if (it) {
                // clearAll wipes every filter field on viewModel, so it has to run before the
                // values are copied in from sharedVm, not after.
                clearAll()

                viewModel.postType = sharedVm.postType
                viewModel.species = sharedVm.species
                viewModel.country = sharedVm.country
                viewModel.city = sharedVm.city
                viewModel.state = sharedVm.state

                // If every copied value is null or empty, this falls back to the unfiltered feed.
                if (!isSearchOrFilterOn()) {
                    getPetPosts()
                } else {
                    searchPosts()
                }
            }
        })
    }

    /**
     * Offline, nothing is requested and only an alert shows; with no context, nothing happens.
     * Results come back through petPostLiveData, not as a return value.
     */
    @SuppressLint("MissingPermission")
    private fun getPetPosts() {
        context?.let {
            if (it.isNetworkStatusAvailable()) {
                viewModel.getAllPetPosts()
            } else {
                showAlert(
                    "Alert",
                    "Seems your network connection is not available.Let's try it again later."
                )
            }
        }
    }

    /**
     * Same network gate as getPetPosts, but the view model runs a search using its searchKey and
     * filter fields.
     */
    @SuppressLint("MissingPermission")
    private fun searchPosts() {
        context?.let {
            if (it.isNetworkStatusAvailable()) {
                viewModel.searchPosts()
            } else {
                showAlert(
                    "Alert",
                    "Seems your network connection is not available.Let's try it again later."
                )
            }
        }
    }

    /**
     * LOADING shows progress, and both SUCCESS and ERROR hide it. A success with null data or
     * payload changes nothing else, and an error with no message shows the text "null".
     */
    private fun observerGetPetPosts(resource: Resource<PaginationResponse<DPetPost>>) {
        when (resource.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                resource.data?.payload?.let {
                    // The adapter appends, so each page adds to the items already shown, and the
                    // no-data view shows only when neither has any.
                    rv_home_feed.setEmptyView(tv_no_data_home, it.size + rv_home_feed.adapter!!.itemCount)
                    (rv_home_feed.adapter as HomeFeedAdapter).addPetPosts(it.toMutableList())
                }
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert("Error", resource.message.toString())
            }
        }
    }

    private fun setAdapter() {
        val posts = arrayListOf<DPetPost>()
        val adapter = HomeFeedAdapter(posts, this)
        rv_home_feed.adapter = adapter

        // There are three columns, so a 2x2 item fills two of them. For example, position 28 gives
        // 28 % 18 = 10 and spans 2x2, while position 29 gives 11 and spans 1x1.
        val spannedLayoutManager = SpannedGridLayoutManager(
            SpannedGridLayoutManager.Orientation.VERTICAL,
            3
        )
        // In every block of 18 items, the first and the eleventh take a 2x2 cell
        spannedLayoutManager.spanSizeLookup = SpannedGridLayoutManager.SpanSizeLookup { position ->
            if (position % 18 == 0 || (position % 18) == 10) SpanSize(
                2,
                2
            ) else SpanSize(1, 1)
        }
        spannedLayoutManager.itemOrderIsStable = true

        rv_home_feed.layoutManager = spannedLayoutManager

        rv_home_feed.addOnScrollListener(object :
            SpannedPaginationScrollListener(rv_home_feed.layoutManager as SpannedGridLayoutManager) {

            override fun loadMoreItems() {
                // The page is bumped before the fetch, so the view model requests the next page;
                // offline nothing is fetched, so it stays. A fetch that fails steps it back.
                if (context?.isNetworkStatusAvailable() == true) viewModel.currentPage = viewModel.currentPage + 1
                if (!isSearchOrFilterOn()) {
                    getPetPosts()
                } else {
                    searchPosts()
                }
            }

            // Paging stops once currentPage equals lastPage, for example at page 3 when lastPage
            // is 3.
            override fun isLastPage(): Boolean {
                return viewModel.currentPage == viewModel.lastPage
            }

            override fun isLoading(): Boolean {
                return viewModel.isLoading
            }
        })
    }

    /**
     * Resets paging to page 1 and clears every search and filter field, so isSearchOrFilterOn is
     * false afterwards until those fields are set again.
     */
    private fun clearAll() {
        (rv_home_feed.adapter as HomeFeedAdapter).clearData()

        viewModel.currentPage = 1
        viewModel.searchKey = null
        viewModel.country = null
        viewModel.city = null
        viewModel.state = null
        viewModel.postType = null
        viewModel.species = null
    }

    /**
     * The lists and the key count only when non-empty, but country, city and state count as soon
     * as they are non-null. So an empty country string still routes loads to searchPosts.
     */
    private fun isSearchOrFilterOn(): Boolean {
        val postType = !viewModel.postType.isNullOrEmpty()
        val species = !viewModel.species.isNullOrEmpty()
        val key = (viewModel.searchKey?.length ?: 0) > 0

        return key || postType || species || viewModel.country != null ||
                viewModel.city != null || viewModel.state != null
    }

    private fun setSwipeRefresh() {
        sr_refresh.setColorSchemeResources(au.com.ralrorix.R.color.colorAccent)
        // Unlike clearAll, a refresh keeps the search and filter fields, so it reloads page 1 of
        // the current query.
        sr_refresh.setOnRefreshListener {
            // The swipe spinner stops at once; any progress during the reload shows through
            // showProgress in observerGetPetPosts.
            sr_refresh.isRefreshing = false
            (rv_home_feed.adapter as HomeFeedAdapter).clearData()
            viewModel.currentPage = 1
            if (!isSearchOrFilterOn()) {
                getPetPosts()
            } else {
                searchPosts()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RequestCodes.HOME_PET_POST_REQUEST_CODE && resultCode == ResultCodes.HOME_PET_POST_RESULT_CODE) {
            // A returned post replaces its entry in the adapter in place, while a result without
            // the extra triggers a full reload.
            if (data != null && data.hasExtra("pet_post_object")) {
                val item = data.getParcelableExtra<DPetPost>("pet_post_object")
                item?.let {
                    (rv_home_feed.adapter as HomeFeedAdapter).updateItem(it)
                }
            } else {
                // clearAll also drops any search or filter, so this reload fetches the unfiltered
                // feed.
                clearAll()
                getPetPosts()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {
    }

    /**
     * Sends the post under "pet_post_object" with HOME_PET_POST_REQUEST_CODE, the key and code
     * that onActivityResult checks when the activity returns.
     */
    override fun invoke(petPost: DPetPost) {
        val intent = Intent(context, ViewPostActivity::class.java)
        intent.putExtra("pet_post_object", petPost as Parcelable)
        startActivityForResult(intent, RequestCodes.HOME_PET_POST_REQUEST_CODE)
    }
}
