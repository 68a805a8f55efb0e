/*
 * Shows the logged-in user's pets in a two-column grid and loads them one page at a time through
 * PetViewModel, drawing each Resource state it emits on userPetLiveData. Loads start on view
 * setup, pull-to-refresh, a search action, scrolling near the end, and a return from the add-pet
 * or pet-profile screen with the matching result code. Before each load the caller either resets
 * petViewModel.currentPage to 1 or increments it. The observer reads the response's paginator to
 * decide whether to replace or append the grid's contents. The fragment is also the grid's tap
 * handler, opening a profile for the tapped pet.
 */
package au.com.ralrorix.app.presentation.pets.my_pets

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import au.com.ralrorix.app.R
import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.app.presentation.add_pet.AddPetActivity
import au.com.ralrorix.app.presentation.pets.PetViewModel
import au.com.ralrorix.app.presentation.pets.adapters.PetGridAdapter
import au.com.ralrorix.app.presentation.utill.BaseUtility
import au.com.ralrorix.app.presentation.utill.PaginationScrollListener
import au.com.ralrorix.core.base.BaseFragment
import au.com.ralrorix.presentation.RequestCodes
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.ResultCodes
import au.com.ralrorix.presentation.extensions.isNetworkStatusAvailable
import au.com.ralrorix.presentation.extensions.showAlert
import au.com.ralrorix.presentation.extensions.setEmptyView
import kotlinx.android.synthetic.main.fragment_my_pet.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implementing (DPet) -> Unit lets the fragment itself be passed to PetGridAdapter as the item
 * callback, which lands in invoke.
 */
class MyPetFragment : BaseFragment(), View.OnClickListener, (DPet) -> Unit {


    /**
     * Resolved through Koin; its currentPage, lastPage and isLoadingMyPets are the paging state
     * that this fragment both reads and writes.
     */
    private val petViewModel: PetViewModel by viewModel()


    companion object {
        const val TAG = "my_pet"
        fun newInstance(): MyPetFragment {
            return MyPetFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_my_pet, container, false)
    }

    /**
     * observeGetPets casts rv_my_pet.adapter to PetGridAdapter, so setAdapter has to have run
     * before any SUCCESS result is drawn.
     */
    override fun onViewCreated() {
        init()
        setAdapter()
    }

    private fun init() {
        setSwipeRefresh()
        getMyPets()
        // Observing with viewLifecycleOwner ties delivery to the fragment's view, so results stop
        // arriving once that view is destroyed.
        petViewModel.userPetLiveData.observe(viewLifecycleOwner, Observer {
            observeGetPets(it)
        })
        ibtn_add_pet.setOnClickListener(this)
        // The search runs from page 1 for every editor action, but only IME_ACTION_SEARCH reports
        // the event as consumed.
        et_search.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            petViewModel.currentPage = 1
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                petViewModel.getUserPets(loggedUserID, et_search.text.toString())
                BaseUtility().hideKeyboard(context as Activity,v)
                return@OnEditorActionListener true
            }
            petViewModel.getUserPets(loggedUserID, et_search.text.toString())
            BaseUtility().hideKeyboard(context as Activity,v)
            false // true if it had consumed the enter
        })

    }

    private fun setAdapter() {

        rv_my_pet.adapter = PetGridAdapter(mutableListOf(), this)
        rv_my_pet.layoutManager = GridLayoutManager(context, 2)
        // The cast holds because GridLayoutManager is a subclass of LinearLayoutManager.
        rv_my_pet.addOnScrollListener(object : PaginationScrollListener(rv_my_pet.layoutManager as LinearLayoutManager) {
            override fun loadMoreItems() {
                // The page is advanced before the request. For example, at page 2 with lastPage 3
                // the next request asks for page 3, and isLastPage then returns true, so no more
                // loads start.
                petViewModel.currentPage++
                getMyPets()
            }

            override fun isLastPage(): Boolean {
                // Only exact equality ends paging, so a page number past lastPage would not count
                // as the last page.
                return petViewModel.currentPage == petViewModel.lastPage
            }

            override fun isLoading(): Boolean {
                return petViewModel.isLoadingMyPets
            }
        })
    }

    private fun setSwipeRefresh() {
        sr_refresh.setColorSchemeResources(au.com.ralrorix.R.color.colorAccent)
        sr_refresh.setOnRefreshListener {
            // The swipe spinner is cleared at once because LOADING shows its own progress
            // indicator. The list reloads from page 1.
            sr_refresh.setRefreshing(false)
            petViewModel.currentPage = 1
            getMyPets()
        }
    }

    @SuppressLint("MissingPermission")
    private fun getMyPets() {
        // When the fragment is detached, nothing is requested and no alert is shown. The search
        // text narrows every page.
        context?.let {
            if (it.isNetworkStatusAvailable()) {
                petViewModel.getUserPets(loggedUserID, et_search.text.toString())
            } else {
                showAlert("Alert", "Seems your network connection is not available.Let's try it again later.")
            }
        }
    }

    /**
     * LOADING shows progress, and SUCCESS and ERROR hide it again, so every request ends with the
     * indicator cleared.
     */
    private fun observeGetPets(listResource: Resource<PaginationResponse<DPet>>) {
        when (listResource.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                listResource.data?.apply {
                    // Page 1 replaces the adapter's contents and a later page adds to them; a
                    // missing payload adds nothing. The empty view follows what the list holds.
                    if ((paginator?.currentPage ?: 1) == 1) (rv_my_pet.adapter as PetGridAdapter).clearData()
                    (rv_my_pet.adapter as PetGridAdapter).addPets(payload.orEmpty().toMutableList())
                    rv_my_pet.setEmptyView(tv_no_data_my_pets, rv_my_pet.adapter!!.itemCount)
                }
            }
            ResourceState.ERROR -> {
                hideProgress()
                // An error without a message hides the progress but shows no alert.
                listResource.message?.let { showAlert("Error", it) }
            }
        }
    }

    /**
     * Empties the grid at once and resets paging, so the next getMyPets asks for page 1 and the
     * old list is not shown while it loads.
     */
    private fun clearPetData() {
        (rv_my_pet.adapter as PetGridAdapter).clearData()
        petViewModel.currentPage = 1
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ibtn_add_pet -> startActivityForResult(Intent(requireContext(), AddPetActivity::class.java), RequestCodes.ADD_PET_REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A pet added or deleted on the other screen triggers the same full reload from page 1.
        // Any other result is only passed on to super.
        if (requestCode == RequestCodes.ADD_PET_REQUEST_CODE && resultCode == ResultCodes.ADD_PET_RESULT_CODE) {
            clearPetData()
            getMyPets()
        }
        if (requestCode == RequestCodes.DELETE_PET_REQUEST_CODE && resultCode == ResultCodes.DELETE_PET_RESULT_CODE) {
            clearPetData()
            getMyPets()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun invoke(pet: DPet) {
        // The pet travels under the "pet_object" key, so DPet must match a putExtra overload
        // (Parcelable or Serializable). The profile screen's DELETE_PET_RESULT_CODE is what
        // triggers the reload in onActivityResult.
        startActivityForResult(Intent(requireContext(), MyPetProfileActivity::class.java).apply { putExtra("pet_object", pet) }, RequestCodes.DELETE_PET_REQUEST_CODE)

    }

}
