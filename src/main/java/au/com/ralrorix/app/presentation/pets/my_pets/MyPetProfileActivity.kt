/*
 * onCreate reads the pet from the intent, draws its details, then builds a three-column grid of
 * its posts and observes two view models: PetPostViewModel for the posts and PetViewModel for
 * deleting the pet. The field pet is the state every part shares: setPetData draws it, the popup
 * menu edits or deletes it, onActivityResult replaces it after an edit, and onBackPressed returns
 * it to the caller. The options menu item opens the popup with the edit and delete actions.
 */
package au.com.ralrorix.app.presentation.pets.my_pets

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.widget.PopupMenu
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import au.com.ralrorix.app.R
import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.app.domain.model.DPetPost
import au.com.ralrorix.app.presentation.pets.PetViewModel
import au.com.ralrorix.app.presentation.pets.adapters.PetPostsAdapter
import au.com.ralrorix.app.presentation.posts.PetPostViewModel
import au.com.ralrorix.app.presentation.utill.loadImage
import au.com.ralrorix.app.presentation.view_post.ViewPostActivity
import au.com.ralrorix.core.base.BaseActivity
import au.com.ralrorix.models.Success
import au.com.ralrorix.presentation.RequestCodes
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.ResultCodes
import au.com.ralrorix.presentation.extensions.Callback
import au.com.ralrorix.presentation.extensions.isNetworkStatusAvailable
import au.com.ralrorix.presentation.extensions.setActionBar
import au.com.ralrorix.presentation.extensions.setEmptyView
import au.com.ralrorix.presentation.extensions.showAlert
import au.com.ralrorix.presentation.extensions.showConfirm
import kotlinx.android.synthetic.main.activity_my_pet_profile.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The profile of one of the logged user's own pets (extra pet_object): its details and posts, with
 * Edit (EditMyPetProfileActivity, request 508, result 409 with the updated pet) and Delete (result 310, so the
 * caller reloads its pets). The activity is PetPostsAdapter's item-click callback.
 */
class MyPetProfileActivity : BaseActivity(), (DPetPost) -> Unit {

    /**
     * Comes from pet_object and must have a petID, since the posts request and the delete both
     * unwrap it with !!.
     */
    private var pet: DPet? = null
    private val viewModel: PetPostViewModel by viewModel()
    private val petViewModel: PetViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_pet_profile)
        supportActionBar?.setActionBar(this, getString(R.string.title_pet_profile), true, true)
        pet = intent.getParcelableExtra("pet_object")
        setPetData()
        // The grid starts empty and is filled by observerGetPetPosts; passing this makes taps on a
        // post land in invoke.
        rv_my_pet_posts.adapter = PetPostsAdapter(mutableListOf(), this)
        rv_my_pet_posts.layoutManager = GridLayoutManager(this, 3)
        viewModel.petPostLiveData.observe(this, Observer { observerGetPetPosts(it) })
        petViewModel.deletePetLiveData.observe(this, Observer { observerDeletePet(it) })
        // With no network the posts are never requested here, so the grid keeps its empty adapter.
        if (isNetworkStatusAvailable()) {
            viewModel.getPetPostsByPetId(pet?.petID!!)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setPetData() {
        // String templates print null for missing values; e.g. a pet with no species and the name
        // Rex shows null - Rex.
        tv_pet_name_in_my_pet_profile.text = "${pet?.petSpecie?.name} - ${pet?.name}"
        tv_followers_count.text = "${pet?.followers}"
        // Gender ids 1 and 2 give the labels; any other id, or none, leaves the text empty.
        tv_gender_in_my_pet_profile.text = when (pet?.gender) { 1 -> "Male"; 2 -> "Female"; else -> "" }
        tv_age_in_my_pet_profile.text = "${pet?.age} Years"
        tv_breed_in_my_pet_profile.text = "Breed - ${pet?.breed}"
        tv_title_bio_in_my_pet_profile.text = "Bio of ${pet?.name}"
        // A null or empty URL skips loading, leaving whatever image the view already shows.
        if (!pet?.avatarURL.isNullOrEmpty()) {
            iv_my_pet_profile_image.loadImage(pet?.avatarURL)
        }
        // line escapes the value before putting it into the markup, so a colour typed as a<b shows
        // as typed; a null value shows as the word null.
        tv_text_pet_color_in_my_pet_profile.text = line("Colour", pet?.color)
        tv_text_pet_fav_food_in_my_pet_profile.text = line("Favourite Food", pet?.favouriteFoods)
        tv_text_pet_personality_in_my_pet_profile.text = line("Personality", pet?.personality)
        tv_text_pet_additional_info_in_my_pet_profile.text = line("Additional Information", pet?.additionalInfo)
    }

    /** The label in grey and the value in black, as the other pet profile shows them. */
    private fun line(label: String, value: String?) =
        HtmlCompat.fromHtml("<font color='#494949'>$label :</font><font color='#000000'>${TextUtils.htmlEncode("$value")}</font>", HtmlCompat.FROM_HTML_MODE_LEGACY)

    private fun observerGetPetPosts(resource: Resource<PaginationResponse<DPetPost>>) {
        when (resource.state) {
            ResourceState.LOADING -> showProgress()
            ResourceState.SUCCESS -> {
                hideProgress()
                resource.data?.payload?.let {
                    // The empty view is given the size of this response's payload, not the
                    // adapter's item count.
                    rv_my_pet_posts.setEmptyView(tv_no_data_my_pet_posts, it.size)
                    (rv_my_pet_posts.adapter as PetPostsAdapter).addPetPosts(it.toMutableList())
                }
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert("Error", resource.message.toString())
            }
        }
    }

    private fun observerDeletePet(resource: Resource<Success>) {
        when (resource.state) {
            ResourceState.LOADING -> showProgress()
            // Success sets the result with no intent data, unlike onBackPressed, and finishes; an
            // error keeps the screen open with an alert.
            ResourceState.SUCCESS -> {
                hideProgress()
                setResult(ResultCodes.DELETE_PET_RESULT_CODE)
                finish()
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert("Error", resource.message.toString())
            }
        }
    }

    private fun showMenuPopUpDialog() {
        val popup = PopupMenu(this, findViewById(R.id.view_my_pet_profile), Gravity.END)
        popup.menuInflater.inflate(R.menu.menu_my_pet_pop_up, popup.menu)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_edit_my_pet -> {
                    startActivityForResult(Intent(this, EditMyPetProfileActivity::class.java).putExtra("pet_object", pet), RequestCodes.EDIT_PET_REQUEST_CODE)
                    true
                }
                R.id.menu_delete_my_pet -> {
                    // The delete request is sent only from the confirm's positive callback;
                    // nothing here reacts to the negative button.
                    showConfirm("Confirmation", getString(R.string.confirmation_delete_pet), getString(R.string.label_yes),
                        getString(R.string.label_no), object : Callback {
                            override fun onPositiveClicked() {
                                petViewModel.deletePet(pet?.petID!!)
                            }
                        })
                    true
                }
                else -> false
            }
        }
        popup.show()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_profile, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // True is returned for every item, whatever super decides, so the event always counts as
        // handled.
        if (item.itemId == R.id.menu_profile) showMenuPopUpDialog() else super.onOptionsItemSelected(item)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The edited pet replaces the shown one.
        if (requestCode == RequestCodes.EDIT_PET_REQUEST_CODE && resultCode == ResultCodes.EDIT_PET_RESULT_CODE) {
            // A result without a pet keeps the current one, which is then drawn again.
            pet = data?.getParcelableExtra("pet_object") ?: pet
            setPetData()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // ViewPostActivity (request 308) reads the pet back from every result but 909.
        setResult(308, Intent().putExtra("pet_object", pet))
        // The result must be set before super.onBackPressed finishes the activity, or it would not
        // reach the caller.
        super.onBackPressed()
    }

    override fun invoke(model: DPetPost) {
        // The post is sent as pet_post_object and started without a request code, so nothing comes
        // back here from it.
        startActivity(Intent(this, ViewPostActivity::class.java).putExtra("pet_post_object", model))
    }
}
