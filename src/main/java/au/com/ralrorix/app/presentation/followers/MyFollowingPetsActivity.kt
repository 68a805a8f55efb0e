/*
 * Shows a paged, searchable list of the pets followed by the user whose id arrives in the intent,
 * and lets the viewer open a pet's profile or follow and unfollow it. `init` wires two view
 * models: `MyFollowViewModel` delivers pages of pets through `myFollowingPetLiveData`, and
 * `PetViewModel` reports follow changes through `followPetLiveData`. Paging state (`currentPage`,
 * `lastPage`, `isLoadingMyPets`) lives in `MyFollowViewModel` and is shared by the scroll
 * listener, the search action and the follow-change handler. A new query resets `currentPage` to 1
 * and clears the adapter before fetching, while scrolling increments the page and appends.
 */
package au.com.ralrorix.app.presentation.followers

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import au.com.ralrorix.app.R
import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.app.presentation.pets.PetViewModel
import au.com.ralrorix.app.presentation.pets.my_pets.MyPetProfileActivity
import au.com.ralrorix.app.presentation.pets.user_pets.PetProfileActivity
import au.com.ralrorix.app.presentation.utill.BaseUtility
import au.com.ralrorix.app.presentation.utill.PaginationScrollListener
import au.com.ralrorix.core.base.BaseActivity
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.extensions.getSearchQuery
import au.com.ralrorix.presentation.extensions.isNetworkStatusAvailable
import au.com.ralrorix.presentation.extensions.setActionBar
import au.com.ralrorix.presentation.extensions.setEmptyView
import au.com.ralrorix.presentation.extensions.showAlert
import kotlinx.android.synthetic.main.activity_my_following_pet.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyFollowingPetsActivity : BaseActivity(), MyFollowingPetsAdapter.FollowingPetListener {

    private val viewModel: MyFollowViewModel by viewModel()
    private val petViewModel: PetViewModel by viewModel()

    private lateinit var mAdapter: MyFollowingPetsAdapter
    private lateinit var mLayoutManager: LinearLayoutManager

    /**
     * Stays 0 when the intent has no "user_id" extra. It becomes -1 if the extra exists but holds
     * no int. It is sent to the view model as a string.
     */
    private var userId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_following_pet)
        init()
    }

    /**
     * Inflates the empty menu from the core module's resources; returning true lets the menu be
     * shown.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(au.com.ralrorix.R.menu.menu_empty, menu)
        return true
    }

    private fun setToolbar() {
        supportActionBar?.let {
            it.setActionBar(
                this,
                getString(R.string.my_following_pets),
                true,
                true,
                false
            )
        }
    }

    private fun init() {

        if (intent.hasExtra("user_id")) {
            userId = intent.getIntExtra("user_id", -1)
        }
        setToolbar()
        setAdapter()
        // Both observers are attached before the first fetch, which is made with a null query and
        // the view model's starting page.
        viewModel.myFollowingPetLiveData.observe(this, Observer {
            observerMyFollowingPet(it)
        })

        petViewModel.followPetLiveData.observe(this, Observer {
            observerUnFollowPet(it)
        })
        getMyFollowingPet(null)

        // Every editor action, search or not, clears the list, resets to page 1 and refetches with
        // the current query. Only `IME_ACTION_SEARCH` returns true to consume the event. The
        // adapter cast here is the same `mAdapter` set in `setAdapter`.
        et_search_my_following_pet.setOnEditorActionListener { v, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    (rv_my_following_pet.adapter as MyFollowingPetsAdapter).clearData()
                    viewModel.currentPage = 1
                    getMyFollowingPet(et_search_my_following_pet.getSearchQuery())
                    BaseUtility().hideKeyboard(this, v)
                    true
                }
                else -> {
                    mAdapter.clearData()
                    viewModel.currentPage = 1
                    getMyFollowingPet(et_search_my_following_pet.getSearchQuery())
                    BaseUtility().hideKeyboard(this, v)
                    false
                }
            }
        }
    }


    /**
     * Pages accumulate because SUCCESS appends the payload rather than replacing it. Every reset
     * path therefore calls `clearData` and sets `currentPage` to 1 before fetching.
     */
    private fun observerMyFollowingPet(it: Resource<PaginationResponse<DPet>>) {
        when (it.state) {

            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                // The count passed to `setEmptyView` is this response's payload size, not the
                // adapter's running total.
                it.data?.let { response ->
                    rv_my_following_pet.setEmptyView(
                        tv_no_data_my_following_pet,
                        response.payload?.size!!

                    )
                    (rv_my_following_pet.adapter as MyFollowingPetsAdapter).addMyFollowingPet(
                        response.payload!!.toMutableList()
                    )
                }
            }
            ResourceState.ERROR -> {
                hideProgress()
                it.message?.let { message ->
                    showAlert(this, "Error", message)
                }
            }
        }
    }

    /**
     * Handles results of both follow and unfollow, since both go through `petViewModel.followPet`.
     */
    private fun observerUnFollowPet(it: Resource<DPet>) {
        when (it.state) {
            ResourceState.LOADING -> {
                showProgress()
            }

            ResourceState.SUCCESS -> {
                hideProgress()
                // After a change, the list is fetched again with the search query from its first
                // page, in place of the rows shown.
                mAdapter.clearData()
                viewModel.currentPage = 1
                getMyFollowingPet(et_search_my_following_pet.getSearchQuery())
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert(this, "Error", it.message.toString())
            }
        }
    }

    private fun setAdapter() {
        // The adapter starts with an empty list, which `addMyFollowingPet` fills page by page. It
        // also receives the logged-in user id.
        val currentUserId = getLoggedUserID()
        val list = arrayListOf<DPet>()
        mAdapter = MyFollowingPetsAdapter(currentUserId, list, this)
        mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        rv_my_following_pet.adapter = mAdapter
        rv_my_following_pet.layoutManager = mLayoutManager

        // Scrolling near the end calls `loadMoreItems`, which advances the shared page and fetches
        // it with the current search text. For example, with `lastPage` 3 and `currentPage` 2, one
        // load moves to 3, after which `isLastPage` reports true.
        rv_my_following_pet.addOnScrollListener(object : PaginationScrollListener(rv_my_following_pet.layoutManager as LinearLayoutManager) {
            override fun loadMoreItems() {
                viewModel.currentPage += 1
                getMyFollowingPet(et_search_my_following_pet.getSearchQuery())
            }

            override fun isLastPage(): Boolean {
                // Uses equality, so it is true only when `currentPage` exactly matches `lastPage`.
                return viewModel.currentPage == viewModel.lastPage
            }

            override fun isLoading(): Boolean {
                return viewModel.isLoadingMyPets
            }
        })
    }

    /**
     * Sends nothing when offline and shows an alert instead; any page change the caller already
     * made stays in the view model.
     */
    @SuppressLint("MissingPermission")
    private fun getMyFollowingPet(searchQueue: String?) {
        if (isNetworkStatusAvailable(this)) {
            viewModel.getMyFollowingPet(
                userId.toString(),
                searchQueue
            )
        } else {
            showAlert(
                this,
                "Alert",
                "Seems your network connection is not available.Let's try it again later."
            )
        }
    }

    /**
     * Makes the same `followPet` request as `onFollowUser`, with the logged-in user and the id
     * given, so the view model decides the direction. Callers pass the pet's `petID`.
     */
    @SuppressLint("MissingPermission")
    private fun onUnFollowUser(followerId: Int){
        if (isNetworkStatusAvailable(this)) {
            petViewModel.followPet(
                getLoggedUserID(),
                followerId
            )
        } else {
            showAlert(
                this,
                "Alert",
                "Seems your network connection is not available.Let's try it again later."
            )
        }
    }
    /**
     * Identical to `onUnFollowUser`, reached from the adapter's follow callback.
     */
    @SuppressLint("MissingPermission")
    private fun onFollowUser(followerId: Int){
        if (isNetworkStatusAvailable(this)) {
            petViewModel.followPet(
                getLoggedUserID(),
                followerId
            )
        } else {
            showAlert(
                this,
                "Alert",
                "Seems your network connection is not available.Let's try it again later."
            )
        }
    }

    /**
     * Chooses the profile screen by owner. If `userID` equals the logged-in id, for example both
     * 42, `MyPetProfileActivity` opens; a different or null owner opens `PetProfileActivity`.
     * Either screen gets the pet under "pet_object".
     */
    override fun onFollowingPetItemClicked(pet: DPet) {
        val petOwnerId = pet.userID
        val currentUserId = getLoggedUserID()
        if (petOwnerId != null) {
            if (petOwnerId == currentUserId) {
                Intent(this, MyPetProfileActivity::class.java).apply {
                    putExtra("pet_object", pet)
                }.run {
                    startActivity(this)
                }
            } else {
                Intent(this, PetProfileActivity::class.java).apply {
                    putExtra("pet_object", pet)
                }.run {
                    startActivity(this)
                }
            }
        } else {
            Intent(this, PetProfileActivity::class.java).apply {
                putExtra("pet_object", pet)
            }.run {
                startActivity(this)
            }
        }
    }

    /**
     * The `petID` is forced non-null here before being handed to the follow request.
     */
    override fun onFollowingPetUnFollowed(pet: DPet) {
        onUnFollowUser(pet.petID!!)
    }

    override fun onFollowingPetFollowed(pet: DPet) {
        onFollowUser(pet.petID!!)
    }
}
