/*
 * Shows one user's pets in a two-column grid and opens a pet's profile on tap. On view creation it
 * reads user_id from the arguments, asks PetViewModel for that user's pets, and renders each
 * Resource emitted by userPetLiveData by appending results to the PetGridAdapter. Empty or failed
 * loads are reported to the hosting UserProfileActivity through EmptyListListener. Tapping a pet
 * owned by the logged-in user opens it for result, and a delete result clears the grid and loads
 * the pets again.
 */
package au.com.ralrorix.app.presentation.user_profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import au.com.ralrorix.app.R
import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.app.presentation.pets.PetViewModel
import au.com.ralrorix.app.presentation.pets.adapters.PetGridAdapter
import au.com.ralrorix.app.presentation.pets.my_pets.MyPetProfileActivity
import au.com.ralrorix.app.presentation.pets.user_pets.PetProfileActivity
import au.com.ralrorix.core.base.BaseFragment
import au.com.ralrorix.presentation.RequestCodes
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.ResultCodes
import au.com.ralrorix.presentation.extensions.setEmptyView
import au.com.ralrorix.presentation.extensions.showAlert

import kotlinx.android.synthetic.main.fragment_user_profile_pet.*

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implementing (DPet) -> Unit lets this fragment be passed to PetGridAdapter as the pet click callback.
 */
class UserProfilePetFragment: BaseFragment(), (DPet) -> Unit {
    private val petViewModel: PetViewModel by viewModel()
    private var userId = 0
    /**
     * Set in onAttach only when the host is a UserProfileActivity. observeGetPets calls it on
     * empty and error results, so the fragment relies on that host.
     */
    private lateinit var listener: EmptyListListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_user_profile_pet, container, false)
    }

    override fun onViewCreated() {
        init()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is UserProfileActivity) {
            listener = context
        }
    }

    private fun init() {
        // Without arguments, userId stays 0 and no request is sent, though the adapter and
        // observer are still set up.
        if (arguments != null) {
            userId = requireArguments().getInt("user_id")
            petViewModel.getUserPets(userId, "")
        }
        setAdapter()
        // Registering the observer after sending the request still works, because LiveData hands
        // its latest value to a newly active observer.
        petViewModel.userPetLiveData.observe(viewLifecycleOwner, Observer {
            observeGetPets(it)
        })
    }

    private fun setAdapter() {
        rv_pet_grid.adapter = PetGridAdapter(arrayListOf(), this)
        rv_pet_grid.layoutManager = GridLayoutManager(requireContext(), 2)
    }

    private fun observeGetPets(resource: Resource<PaginationResponse<DPet>>) {
        when (resource.state) {
            ResourceState.LOADING -> showProgress()
            ResourceState.SUCCESS -> {
                hideProgress()
                resource.data?.let {
                    // A null payload and an empty one both count as no pets. A null payload is
                    // passed to setEmptyView as size 0, while three pets give size 3 and are
                    // appended to the grid.
                    if (it.payload == null) {
                        listener.onPetsEmpty()
                    } else if (it.payload!!.isEmpty()) {
                        listener.onPetsEmpty()
                    }
                    rv_pet_grid.setEmptyView(tv_no_data_for_pets, it.payload?.size ?: 0)
                    // Results are handed to addPets; onActivityResult clears the adapter
                    // before it refetches.
                    it.payload?.let { payload ->
                        (rv_pet_grid.adapter as PetGridAdapter).addPets(payload.toMutableList())
                    }
                }
            }
            ResourceState.ERROR -> {
                hideProgress()
                // An error is also reported to the host as an empty list, before the alert shows
                // the message.
                listener.onPetsEmpty()
                showAlert("Error", resource.message.toString())
            }
        }
    }

    override fun invoke(pet: DPet) {
        // Pets of other users open PetProfileActivity with no result expected. The user's own pets
        // open MyPetProfileActivity under DELETE_PET_REQUEST_CODE, so a deletion can be caught in
        // onActivityResult.
        if(pet.user?.id != getLoggedUserID()) startActivity(Intent(getContext(), PetProfileActivity::class.java).apply { putExtra("pet_object", pet) })
        else
        startActivityForResult(Intent(getContext(), MyPetProfileActivity::class.java).apply { putExtra("pet_object", pet) }, RequestCodes.DELETE_PET_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request or result code only reaches super.
        if (requestCode == RequestCodes.DELETE_PET_REQUEST_CODE && resultCode == ResultCodes.DELETE_PET_RESULT_CODE) {
            (rv_pet_grid.adapter as PetGridAdapter).clearData()
            petViewModel.getUserPets(userId, "")
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    interface EmptyListListener {
        fun onPetsEmpty()
    }
}
