/*
 * Home screen: a search field, a filter button, the user's avatar and a one-page pager holding a
 * feed fragment. Search and filter choices are kept in the fragment-injected HomeViewModel. They
 * are then copied into FeedSharedViewModel, which is shared at activity scope. A search action
 * clears the filters and sets the shared search key. A FilterActivity result loads its extras into
 * HomeViewModel, copies them across and sets the shared filter flag. The profile is fetched on
 * every resume, and its LiveData result sets the avatar.
 */
package au.com.ralrorix.app.presentation.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import au.com.ralrorix.app.R
import au.com.ralrorix.app.domain.model.DPetPost
import au.com.ralrorix.app.presentation.home.feeds.FeedFragment
import au.com.ralrorix.app.presentation.home.feeds.FeedSharedViewModel
import au.com.ralrorix.app.presentation.user_profile.UserProfileActivity
import au.com.ralrorix.app.presentation.user_profile.UserProfileViewModel
import au.com.ralrorix.app.presentation.utill.loadVignetteImage
import au.com.ralrorix.app.presentation.view_post.ViewPostActivity
import au.com.ralrorix.core.base.BaseFragment
import au.com.ralrorix.core.model.PUser
import au.com.ralrorix.presentation.RequestCodes
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.ResultCodes
import au.com.ralrorix.presentation.extensions.isNetworkStatusAvailable
import au.com.ralrorix.presentation.extensions.showAlert
import au.com.ralrorix.presentation.extensions.stringTrim
import au.com.ralrorix.presentation.extensions.hideKeyboard
import kotlinx.android.synthetic.main.fragment_home.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Implementing the DPetPost function type lets this fragment itself be passed around as a post
 * handler; invoke opens the tapped post.
 */
class HomeFragment : BaseFragment(), View.OnClickListener,
        (DPetPost) -> Unit {
    private val viewModel : HomeViewModel by inject()
    private val vmProfile: UserProfileViewModel by inject()
    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments in that activity
     * get the same instance and see the values written here.
     */
    private val sharedVm: FeedSharedViewModel by sharedViewModel()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    companion object {
        const val TAG = "home"

        fun newInstance(): HomeFragment = HomeFragment()
    }

    override fun onViewCreated() {
        init()
    }

    private fun init() {
        setAdapter()
        setViewPager()
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so
        // results never touch synthetic views that no longer exist.
        vmProfile.liveData.observe(viewLifecycleOwner, Observer { observerGetProfile(it) })
        iv_filter.setOnClickListener(this)
        iv_home_profile_image.setOnClickListener(this)
    }

    private fun setViewPager(){
        // The adapter is built on the activity, and its list holds exactly one page.
        vp_feeds.adapter = ScreenSlidePagerAdapter(requireActivity(), arrayListOf(FeedFragment.newInstance(1)))
    }

    @SuppressLint("MissingPermission")
    private fun getProfile() {
        context?.apply {
            // Without a network the request is skipped and an alert is shown instead, so no
            // loading state is emitted.
            if (this.isNetworkStatusAvailable()) {
                vmProfile.getUserData()
            } else {
                showAlert(
                    title = "Alert",
                    message = "Seems your network connection is not available.Let's try it again later."
                )
            }
        }
    }

    private fun observerGetProfile(resource: Resource<PUser>) {

        // LOADING is ignored on purpose, so nothing visible changes while the request runs.
        when (resource.state) {
            ResourceState.LOADING -> {

            }
            ResourceState.SUCCESS -> {
                resource.data?.apply {
                    // A null or empty URL leaves the avatar already in the view untouched.
                    if (!avatarUrl.isNullOrEmpty()) loadVignetteImage(
                            iv_home_profile_image,
                            avatarUrl
                    )
                }
            }
            ResourceState.ERROR -> {
                showAlert(
                    title = "Error",
                    message = resource.message.toString()
                )
            }
        }
    }

    private fun setAdapter() {
        // Only the IME search action is consumed; other actions return false so the default editor
        // handling still runs.
        et_search_home.setOnEditorActionListener(TextView.OnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Starting a search wipes the HomeViewModel filters, but the shared filter fields
                // keep their last values.
                clearAll()
                // Input that trims to empty, such as "   ", becomes a null key rather than an
                // empty string.
                if (et_search_home.stringTrim.isNotEmpty())
                    sharedVm.searchKey = et_search_home.stringTrim
                else sharedVm.searchKey = null
                if (view != null) {
                    hideKeyboard(view)
                }
                return@OnEditorActionListener true
            }
            false
        })
    }

    /**
     * Resets paging to page 1 and sets every filter to null in HomeViewModel only; callers must
     * copy the values to sharedVm themselves.
     */
    private fun clearAll() {
        viewModel.apply {
            currentPage = 1
            searchKey = null
            country = null
            city = null
            state = null
            postType = null
            species = null
        }
    }

    override fun onResume() {
        getProfile()
        super.onResume()
    }
    override fun onDestroyView() {
        // Running clearAll first means the copies below write nulls, which resets the shared
        // filters as the view goes away.
        clearAll()
        sharedVm.postType = viewModel.postType
        sharedVm.species= viewModel.species
        sharedVm.country= viewModel.country
        sharedVm.city= viewModel.city
        sharedVm.state = viewModel.state
        // This stores the literal text "null", not a null reference.
        sharedVm.searchKey = "null"
        sharedVm.filter = false
        super.onDestroyView()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the filter request paired with the filter result code is handled; any other result,
        // such as the post-view request, goes straight to super.
        if (requestCode == RequestCodes.FILTER_POST_REQUEST_CODE && resultCode == ResultCodes.FILTER_POST_RESULT_CODE) {
            // Clearing the text and the view model first means the result's extras fully replace
            // any earlier search or filter.
            et_search_home.setText("")
            clearAll()
            viewModel.postType = data?.getIntegerArrayListExtra("post_type")
            viewModel.species = data?.getIntegerArrayListExtra("species")
            viewModel.country = data?.getStringExtra("country")
            viewModel.city = data?.getStringExtra("city")
            viewModel.state = data?.getStringExtra("state")

            // The icon shows as filled when any filter is set. For example, postType [2] with
            // empty species gives filled, and all lists empty plus no location gives the plain
            // icon.
            if(viewModel.postType!!.isNotEmpty() || viewModel.species!!.isNotEmpty())
                iv_filter?.setImageResource(au.com.ralrorix.R.drawable.ic_home_filter_filled)
            else if(viewModel.country != null || viewModel.city != null || viewModel.state != null){
                iv_filter?.setImageResource(au.com.ralrorix.R.drawable.ic_home_filter_filled)
            }
            else{
                iv_filter?.setImageResource(au.com.ralrorix.R.drawable.ic_home_filter)
            }

            // Once these are published, filter = true marks the shared state as coming from the
            // filter screen rather than a text search.
            sharedVm.postType = viewModel.postType
            sharedVm.species= viewModel.species
            sharedVm.country= viewModel.country
            sharedVm.city= viewModel.city
            sharedVm.state = viewModel.state
            sharedVm.filter = true
        }

        super.onActivityResult(requestCode, resultCode, data)
    }
    private inner class ScreenSlidePagerAdapter(fa: FragmentActivity, val fragmentList: ArrayList<Fragment>) :
        FragmentStateAdapter(fa) {
        override fun getItemCount(): Int  = fragmentList.size
        /**
         * The pre-built fragment instances are handed back as they are, not created fresh per
         * position.
         */
        override fun createFragment(position: Int): Fragment = fragmentList[position]
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_filter -> {
                // The current filters are sent under the same extra keys that onActivityResult
                // reads back.
                val intent = Intent(context, FilterActivity::class.java)
                intent.putIntegerArrayListExtra("post_type", viewModel.postType)
                intent.putIntegerArrayListExtra("species", viewModel.species)
                intent.putExtra("country", viewModel.country)
                intent.putExtra("city", viewModel.city)
                intent.putExtra("state", viewModel.state)
                startActivityForResult(intent, RequestCodes.FILTER_POST_REQUEST_CODE)
            }
            R.id.iv_home_profile_image->{
                UserProfileActivity.startActivity(requireContext(),getLoggedUserID())
            }
        }
    }

    override fun invoke(petPost: DPetPost) {
        // The post travels as the "pet_post_object" extra, and its result comes back under
        // HOME_PET_POST_REQUEST_CODE.
        val intent = Intent(context, ViewPostActivity::class.java)
        intent.putExtra("pet_post_object", petPost)
        startActivityForResult(intent, RequestCodes.HOME_PET_POST_REQUEST_CODE)
    }
}
