/*
 * Shows one pet's profile, taken from the parcelable passed under pet_object, with its posts in a
 * three-column grid. On creation the intent's pet fills the header views and starts two requests:
 * fresh pet details through petViewModel and the pet's posts through viewModel. LiveData observers
 * then update the follow button and the grid. The pet field is shared state: the details response
 * merges only the follow flag into it, a follow response replaces it, and it is handed back to the
 * caller on back press. Tapping the owner opens their profile for a result, and a blocked result
 * closes this screen as well.
 */
package au.com.ralrorix.app.presentation.pets.user_pets

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.ScrollView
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
import au.com.ralrorix.app.presentation.report.ReportActivity
import au.com.ralrorix.app.presentation.user_profile.UserProfileActivity
import au.com.ralrorix.app.presentation.utill.loadImage
import au.com.ralrorix.app.presentation.view_post.ViewPostActivity
import au.com.ralrorix.core.base.BaseActivity
import au.com.ralrorix.presentation.RequestCodes
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.ResultCodes
import au.com.ralrorix.presentation.extensions.Callback
import au.com.ralrorix.presentation.extensions.isNetworkStatusAvailable
import au.com.ralrorix.presentation.extensions.showAlert
import au.com.ralrorix.presentation.extensions.showConfirm
import au.com.ralrorix.presentation.extensions.setEmptyView
import au.com.ralrorix.presentation.extensions.setActionBar
import au.com.ralrorix.presentation.extensions.makeGone
import au.com.ralrorix.presentation.extensions.makeVisible
import butterknife.ButterKnife
import butterknife.OnClick
import kotlinx.android.synthetic.main.activity_pet_profile.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements (DPetPost) -> Unit so the activity itself can be handed to the posts adapter as the
 * item callback; see invoke.
 */
class PetProfileActivity : BaseActivity(), View.OnClickListener, (DPetPost) -> Unit {

    /**
     * Set from the intent in setPetData and replaced by follow responses. Most methods dereference
     * its petID or amIFollower with !!, so they assume it is non-null.
     */
    private var pet: DPet? = null
    /**
     * Copied from the pet's user during setup; while it is null, tapping the owner name does
     * nothing in onClick.
     */
    private var petOwnerId: Int? = null

    /**
     * viewModel loads the pet's posts, while petViewModel loads pet details and sends follow
     * requests.
     */
    private val viewModel: PetPostViewModel by viewModel()
    private val petViewModel: PetViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pet_profile)
        ButterKnife.bind(this@PetProfileActivity)
        init()
    }

    /**
     * setPetData must run before getPetPosts because the posts request reads pet.petID. The
     * observers are attached after the requests start; LiveData hands its latest value to an
     * observer once the activity is started, so early results still arrive.
     */
    private fun init() {
        setToolbar()
        setPetData()
        getPetPosts()
        setAdapter()
        // observerGetPetPosts casts the grid's adapter, so setAdapter has to run before any posts
        // result is delivered.
        viewModel.petPostLiveData.observe(this, Observer { observerGetPetPosts(it) })
        petViewModel.followPetLiveData.observe(this, Observer { observerFollowPet(it) })
        petViewModel.petLiveData.observe(this, Observer { observerPetDetails(it) })
        tv_owner_in_pet_profile.setOnClickListener(this)

        // Posted to the view's queue so the scroll to the top happens after the views have been
        // laid out with the pet data.
        sv_pet_profile.post {
            sv_pet_profile.fullScroll(ScrollView.FOCUS_UP)
        }
    }

    /**
     * Only the follow button and the pet's follow state are updated from the fetched details. The
     * pet field otherwise keeps the copy from the intent.
     */
    private fun observerPetDetails(resource: Resource<DPet>) {
        when (resource.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                pet?.amIFollower = resource.data?.amIFollower

                // A response without data throws here through !!. The text is set even when the
                // button is hidden, so it reads correctly if a later response shows it again.
                if (resource.data?.amIFollower!!) {
                    btn_follow_pet.text = getString(R.string.label_following_pet)
                    btn_follow_pet.makeGone()
                } else {
                    btn_follow_pet.text = getString(R.string.label_follow_pet)
                    btn_follow_pet.makeVisible()
                }
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert(this, "Error", resource.message.toString())
            }
            else -> {
            }
        }
    }

    private fun setToolbar() {
        supportActionBar?.setActionBar(this, "Pet Profile", true, isCenterTitle = true)
    }

    @SuppressLint("SetTextI18n")
    private fun setPetData() {
        // Without the pet_object extra nothing is shown and pet stays null, which getPetPosts then
        // dereferences with !!.
        if (intent.hasExtra("pet_object")) {
            pet = intent.getParcelableExtra("pet_object")

            // Only refreshes the follow state. The header below is filled at once from the intent
            // copy without waiting for this response.
            petViewModel.getPetDetails(pet?.petID!!)

            petOwnerId = pet?.user?.id

            tv_pet_name_in_pet_profile.text = "${pet?.petSpecie?.name} - ${pet?.name}"
            tv_followers_count.text = "${pet?.followers}"
            // Gender arrives as an id; for example 2 becomes Female through setPetSex, and unknown
            // ids give an empty label.
            tv_gender_in_pet_profile.text = setPetSex(pet?.gender!!)
            tv_age_in_pet_profile.text = "${pet?.age} Years"

            tv_breed_in_pet_profile.text = "Breed - ${pet?.breed}"
            tv_title_bio_in_pet_profile.text = "Bio of ${pet?.name}"

            if (pet?.amIFollower!!) {
                btn_follow_pet.text = getString(R.string.label_following_pet)
                btn_follow_pet.makeGone()
            } else {
                btn_follow_pet.text = getString(R.string.label_follow_pet)
                btn_follow_pet.makeVisible()
            }

            if (!pet?.avatarURL.isNullOrEmpty()) {
                iv_pet_profile_image.loadImage(pet?.avatarURL)
            }

            tv_owner_in_pet_profile.text = pet?.user?.fullName

            // Each of these lines renders a grey label followed by a black value. htmlEncode
            // escapes the value so characters such as < or & show as text instead of markup. A
            // null field is interpolated as the word null.
            tv_text_pet_color_in_pet_profile.text =
                HtmlCompat.fromHtml("<font color='#494949'>Colour :</font><font color='#000000'>${TextUtils.htmlEncode("${pet?.color}")}</font>", HtmlCompat.FROM_HTML_MODE_LEGACY)

            tv_text_pet_fav_food_in_pet_profile.text =
                    HtmlCompat.fromHtml("<font color='#494949'>Favourite Food :</font><font color='#000000'>${TextUtils.htmlEncode("${pet?.favouriteFoods}")}</font>", HtmlCompat.FROM_HTML_MODE_LEGACY)

            tv_text_pet_personality_in_pet_profile.text =
                    HtmlCompat.fromHtml("<font color='#494949'>Personality :</font><font color='#000000'>${TextUtils.htmlEncode("${pet?.personality}")}</font>", HtmlCompat.FROM_HTML_MODE_LEGACY)

            tv_text_pet_additional_info_in_pet_profile.text =
                    HtmlCompat.fromHtml("<font color='#494949'>Additional Information :</font><font color='#000000'>${TextUtils.htmlEncode("${pet?.additionalInfo}")}</font>", HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }


    /**
     * Bound by ButterKnife in onCreate. A tap is ignored while the pet is already followed.
     */
    @OnClick(R.id.btn_follow_pet)
    internal fun click(view: View) {

        when (view.id) {

            R.id.btn_follow_pet -> {
                if (pet?.amIFollower!!) {
                    return
                }
                onFollowPet()
            }

        }
    }

    @SuppressLint("MissingPermission")
    private fun onFollowPet() {

        // The request is only sent when a network is available; otherwise an alert is shown and
        // nothing else happens.
        if (isNetworkStatusAvailable(this)
        ) {
            val userId: Int = getLoggedUserID()
            // Sends the logged-in user's id with the pet's id; the outcome arrives in
            // observerFollowPet.
            petViewModel.followPet(userId, pet?.petID!!)
        } else {
            showAlert(this, "Alert", "Seems your network connection is not available.Let's try it again later.")
        }
    }

    private fun observerFollowPet(resource: Resource<DPet>) {

        when (resource.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                // Unlike observerPetDetails, this replaces the whole pet with the response, so the
                // value returned on back press is the server's copy.
                pet = resource.data

                if (resource.data?.amIFollower!!) {
                    btn_follow_pet.text = getString(R.string.label_following_pet)
                    btn_follow_pet.makeGone()
                } else {
                    btn_follow_pet.text = getString(R.string.label_follow_pet)
                    btn_follow_pet.makeVisible()
                }
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert(this, "Error", resource.message.toString())
            }
            else -> {

            }
        }
    }


    @SuppressLint("MissingPermission")
    private fun getPetPosts() {

        if (isNetworkStatusAvailable(this)
        ) {
            viewModel.getPetPostsByPetId(pet?.petID!!)
        } else {
            showAlert(this, "Alert", "Seems your network connection is not available.Let's try it again later.")
        }
    }


    private fun observerGetPetPosts(resource: Resource<PaginationResponse<DPetPost>>) {

        when (resource.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                val paginatedResponse: PaginationResponse<DPetPost>? = resource.data

                // A null data object skips both steps. A null payload throws through !!. The
                // payload size is passed to setEmptyView before the posts reach the adapter.
                paginatedResponse?.let {
                    setEmptyView(rv_pet_profile_posts, tv_no_data_pet_posts, paginatedResponse.payload!!.size)
                    (rv_pet_profile_posts.adapter as PetPostsAdapter).addPetPosts(paginatedResponse.payload!!.toMutableList())
                }
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert(this, "Error", resource.message.toString())
            }
            else -> {

            }
        }
    }


    private fun setAdapter() {
        // The activity is passed as the item click handler, which lands in invoke.
        rv_pet_profile_posts.adapter = PetPostsAdapter(mutableListOf(), this)
        // Three posts per row.
        rv_pet_profile_posts.layoutManager = GridLayoutManager(this@PetProfileActivity, 3)
    }

    /** Followers get the pet profile menu; others get the post menu with the block option hidden. */
    private fun showMenuPopUpDialog() {
        // Anchored to view_pet_profile and aligned to its end edge.
        val popup = PopupMenu(this, this.findViewById(R.id.view_pet_profile), Gravity.END)
        if (pet?.amIFollower!!) {
            popup.menuInflater.inflate(R.menu.menu_pet_profile_pop_up, popup.menu)
        } else {
            popup.menuInflater.inflate(R.menu.menu_user_post_pop_up, popup.menu)
            val item = popup.menu.findItem(R.id.menu_block_user)
            item.isVisible = false
        }

        //registering popup with OnMenuItemClickListener

        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                // Asks for confirmation, then calls onFollowPet, which sends the same followPet
                // request that the follow button uses.
                R.id.menu_unfollow_pet -> {
                    val confirmationMessage = getString(R.string.confirmation_unfollow_pet)
                    showConfirmationDialog(confirmationMessage)
                    true
                }
                // Both report items start ReportActivity with report_type 2 and the pet's id and
                // name, so they behave the same.
                R.id.menu_report_post -> {

                    val intent = Intent(this@PetProfileActivity, ReportActivity::class.java)
                    intent.putExtra("report_type", 2)
                    intent.putExtra("report_id", pet?.petID)
                    intent.putExtra("report_title", pet?.name)
                    startActivity(intent)
                    true
                }
                R.id.menu_report_pet -> {
                    val intent = Intent(this@PetProfileActivity, ReportActivity::class.java)
                    intent.putExtra("report_type", 2)
                    intent.putExtra("report_id", pet?.petID)
                    intent.putExtra("report_title", pet?.name)
                    startActivity(intent)
                    true
                }
                else -> false
            }

        }
        popup.show()
    }

    /**
     * Only onPositiveClicked is overridden here.
     */
    private fun showConfirmationDialog(message: String) {

        val positiveText: String = getString(R.string.label_yes)
        val negativeText: String = getString(R.string.label_no)

        showConfirm(
            this, "Confirmation", message, positiveText, negativeText,
            object : Callback {
                override fun onPositiveClicked() {
                    onFollowPet()
                }

            })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_profile, menu)
        return true
    }

    /**
     * Returns true for every item, including those handed on to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_profile -> showMenuPopUpDialog()
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
        return true
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_owner_in_pet_profile -> {
                // The profile is opened for a result so that blocking the owner there can also
                // close this screen.
                if (petOwnerId != null) {
                    val intent = Intent(this, UserProfileActivity::class.java)
                    intent.putExtra("user_id", petOwnerId!!)
                    startActivityForResult(intent, RequestCodes.USER_FOLLOW_REQUEST_CODE)

                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RequestCodes.USER_FOLLOW_REQUEST_CODE) {

            // A blocked owner is passed up to this screen's caller with the same code, and this
            // screen closes.
            if (resultCode == ResultCodes.USER_BLOCKED_RESULT_CODE) {
                setResult(ResultCodes.USER_BLOCKED_RESULT_CODE)
                finish()
            }
            else if (resultCode == 910) {
                val isFollow = data!!.extras!!.getBoolean("is_follow")
                pet?.user?.amIFollower = isFollow
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Item callback given to PetPostsAdapter in setAdapter. The tapped post is passed on as a
     * parcelable extra.
     */
    override fun invoke(model: DPetPost) {
        val intent = Intent(this, ViewPostActivity::class.java)
        intent.putExtra("pet_post_object", model)
        startActivity(intent)
    }

    /**
     * Maps 1, 2 and 3 to labels; any other id, including 0, yields an empty string.
     */
    private fun setPetSex(genderId: Int): String {
        return when (genderId) {
            1 -> {
                "Male"
            }
            2 -> {
                "Female"
            }
            3 -> {
                "Other"
            }
            else -> ""
        }

    }

    /**
     * Returns the possibly updated pet to the caller under pet_object with result code 308, before
     * the default back handling finishes the activity.
     */
    override fun onBackPressed() {
        val returnIntent = Intent()
        returnIntent.putExtra("pet_object", pet)
        setResult(308, returnIntent)
        super.onBackPressed()
    }

}
