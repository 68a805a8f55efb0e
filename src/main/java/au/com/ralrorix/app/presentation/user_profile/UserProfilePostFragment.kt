/*
 * Shows one user's pet posts in a three-column grid and loads further pages from PetPostViewModel
 * as the list scrolls. The user id comes from the "user_id" argument. Each page request goes
 * through getUserPosts, which checks the network first. Results arrive on petPostLiveData and
 * observeGetUserPosts appends them to the adapter. Tapping a post opens ViewPostActivity for a
 * result, and the matching result code clears the list and reloads from page 1.
 */
package au.com.ralrorix.app.presentation.user_profile

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import au.com.ralrorix.app.R
import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DPetPost
import au.com.ralrorix.app.presentation.pets.adapters.PetPostsAdapter
import au.com.ralrorix.app.presentation.posts.PetPostViewModel
import au.com.ralrorix.app.presentation.utill.PaginationScrollListener
import au.com.ralrorix.app.presentation.view_post.ViewPostActivity
import au.com.ralrorix.core.base.BaseFragment
import au.com.ralrorix.presentation.RequestCodes
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.ResultCodes
import au.com.ralrorix.presentation.extensions.isNetworkStatusAvailable
import au.com.ralrorix.presentation.extensions.showAlert
import au.com.ralrorix.presentation.extensions.setEmptyView
import kotlinx.android.synthetic.main.fragment_user_profile_post.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The fragment is also the adapter's click callback through the function type it implements, so
 * invoke runs when a post is tapped.
 */
class UserProfilePostFragment : BaseFragment(), (DPetPost) -> Unit {
    private var userId: Int = 0
    private val viewModel: PetPostViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_user_profile_post, container, false)
    }

    override fun onViewCreated() {
        init()
    }

    private fun init() {
        // Without arguments userId stays 0 and no first page is requested, but the observer and
        // adapter are still set up.
        if (arguments != null) {
            userId = requireArguments().getInt("user_id")
            getUserPosts()
        }
        // The observer is tied to viewLifecycleOwner, so updates stop when the view is destroyed
        // while the fragment itself lives on.
        viewModel.petPostLiveData.observe(
            viewLifecycleOwner,
            Observer(this@UserProfilePostFragment::observeGetUserPosts)
        )
        setAdapter()
    }

    @SuppressLint("MissingPermission")
    private fun getUserPosts() {
        // If the fragment has no context, nothing is fetched and no alert is shown.
        context?.let {
            if (it.isNetworkStatusAvailable()) {
                viewModel.getPetPostsByUserId(userId)
            } else {
                showAlert(
                    "Alert",
                    "Seems your network connection is not available.Let's try it again later."
                )
            }
        }
    }

    private fun setAdapter() {
        rv_pet_posts.adapter =
            PetPostsAdapter(mutableListOf(), this@UserProfilePostFragment)

        rv_pet_posts.layoutManager = GridLayoutManager(context, 3)
        rv_pet_posts.addOnScrollListener(object :
            PaginationScrollListener(rv_pet_posts.layoutManager as GridLayoutManager) {
            override fun isLastPage(): Boolean {
                // Paging stops once currentPage equals lastPage; with lastPage 3, no request
                // follows after page 3.
                return viewModel.currentPage == viewModel.lastPage
            }

            override fun isLoading(): Boolean {
                return viewModel.isLoading()
            }

            // The page number is advanced before fetching, so getPetPostsByUserId requests the
            // next page; offline nothing is fetched, so it stays.
            override fun loadMoreItems() {
                if (context?.isNetworkStatusAvailable() == true) viewModel.currentPage += 1
                getUserPosts()
            }
        })
    }

    private fun observeGetUserPosts(result: Resource<PaginationResponse<DPetPost>?>) {
        when (result.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                result.data?.let {
                    // Items are appended to what the adapter already holds, and the empty view
                    // follows what it holds then.
                    (rv_pet_posts.adapter as PetPostsAdapter).addPetPosts(it.payload.orEmpty().toMutableList())
                    // itemCount is the total after appending, so the empty text appears only when
                    // no posts are held at all, not when a later page comes back empty.
                    rv_pet_posts.setEmptyView(tv_no_data_posts, rv_pet_posts.adapter!!.itemCount)
                }
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert(
                    "Error",
                    result.message.toString()
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RequestCodes.USER_PROFILE_PET_POST_REQUEST_CODE && resultCode == ResultCodes.HOME_PET_POST_RESULT_CODE) {
            (rv_pet_posts.adapter as PetPostsAdapter).clearList()
            // The list is cleared first because successes append; resetting to page 1 then
            // refetches from the start, so old and new posts don't mix.
            viewModel.currentPage = 1
            getUserPosts()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun invoke(petPost: DPetPost) {
        val intent = Intent(context, ViewPostActivity::class.java)
        // The post travels as an extra under "pet_post_object", so ViewPostActivity must read it
        // under the same key.
        intent.putExtra("pet_post_object", petPost)
        // Starting it from the fragment sends the result back to this fragment's onActivityResult
        // with the same request code.
        startActivityForResult(intent, RequestCodes.USER_PROFILE_PET_POST_REQUEST_CODE)
    }
}
