/*
 * Collects a new pet's details, validates them, sends them through PetViewModel and can then
 * upload a cropped photo for the new pet. onCreate binds the views and calls init. init fills the
 * species spinner from the network and the sex spinner from local TempData, then observes three
 * LiveData streams. Tapping post runs addPet, which checks the fields and calls viewModel.addPet.
 * On success, observerAddPet either uploads the cropped photo with the returned petID or closes
 * the screen with a result code. Picking a photo goes camera or gallery, then UCrop, and the
 * cropped file URI is kept in petAvatarImageURI until the pet is created.
 */
package au.com.ralrorix.app.presentation.add_pet

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.AdapterView

import au.com.ralrorix.app.R
import au.com.ralrorix.app.domain.model.DGender
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.app.domain.model.DSpecies
import au.com.ralrorix.app.presentation.pets.PetViewModel
import au.com.ralrorix.app.presentation.utill.TempData
import au.com.ralrorix.app.presentation.utill.loadImage
import au.com.ralrorix.core.base.BaseActivity
import au.com.ralrorix.presentation.REQUEST_CODE_CAMERA_IMAGE
import au.com.ralrorix.presentation.REQUEST_CODE_GALLERY_IMAGE
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.ResultCodes
import au.com.ralrorix.presentation.extensions.hideKeyboard
import au.com.ralrorix.presentation.extensions.isNetworkStatusAvailable
import au.com.ralrorix.presentation.extensions.setActionBar
import au.com.ralrorix.presentation.extensions.showAlert
import au.com.ralrorix.presentation.extensions.stringTrim
import au.com.ralrorix.presentation.extensions.validate

import butterknife.ButterKnife
import butterknife.OnClick

import com.yalantis.ucrop.UCrop

import java.io.File

import kotlinx.android.synthetic.main.activity_add_pet.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class AddPetActivity : BaseActivity() {

    /**
     * Selected species id. It is null while the spinner shows its hint row at position 0. The
     * spinner listener sets it, and isValidPet and addPet read it.
     */
    private var specieId: Int? = null
    /**
     * Selected sex id, kept the same way as specieId.
     */
    private var genderId: Int? = null
    /**
     * File URI of the cropped photo returned by UCrop. If it is non-null when the pet is created,
     * observerAddPet uploads it as the avatar.
     */
    private var petAvatarImageURI: Uri? = null
    private val viewModel by viewModel<PetViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_pet)
        // Binding after setContentView lets ButterKnife find the view ids listed on click and
        // attach that handler to them.
        ButterKnife.bind(this)
        setToolbar()
        init()
    }

    private fun setToolbar() {
        supportActionBar?.setActionBar(this, getString(R.string.title_add_pet), true, true)
    }

    /**
     * Each observer uses this activity as its lifecycle owner, so it gets updates only while the
     * screen is active and is dropped when the screen is destroyed.
     */
    private fun init() {
        getSpecies()
        getGender()
        viewModel.speciesLiveData.observe(this, androidx.lifecycle.Observer {
            observerGetSpecies(it)
        })

        viewModel.addPetLiveData.observe(this, androidx.lifecycle.Observer {
            observerAddPet(it)
        })

        viewModel.updatePetAvatarLiveData.observe(this, androidx.lifecycle.Observer {
            observerUpdatePetAvatar(it)
        })
    }

    /**
     * get gender
     */
    private fun getGender() {
        // Sex options come from local TempData, not the network, so this spinner is filled even
        // when offline.
        val tempData = TempData()
        setGenderSpinner(tempData.getGenderData())
    }

    /**
     * get species
     */
    private fun getSpecies() {
        // When offline, only an alert is shown. The species spinner gets no adapter and specieId
        // stays null, so isValidPet will fail.
        if (isNetworkStatusAvailable()) {
            viewModel.getAllSpecies()
        } else {
            showAlert("Alert", "Seems your network connection is not available.Let's try it again later.")
        }
    }

    /**
     * observe on get species
     */
    private fun observerGetSpecies(resourceValue: Resource<List<DSpecies>>) {
        // LOADING shows progress, and SUCCESS and ERROR both hide it.
        when (resourceValue.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                // If data is null, the spinner is left unfilled.
                resourceValue.data?.let { setSpeciesSpinner(it) }
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert("Error", resourceValue.message.toString())
            }
        }
    }

    /**
     * set species spinner
     */
    private fun setSpeciesSpinner(specieList: List<DSpecies>) {
        val list = ArrayList<String>()
        // Row 0 is a hint, so spinner position p maps to specieList[p - 1]. For example, position
        // 2 gives specieList[1].id.
        list.add(getString(R.string.title_species))

        for (i in 0 until specieList.size) {
            list.add(specieList[i].name.toString())
        }

        // The setup is skipped if the synthetic view reference is null.
        spinner_species_new_pet_screen?.let {
            val customSpinnerAdapter = SpinnerAdapter(this@AddPetActivity, R.layout.item_spinner, list)
            spinner_species_new_pet_screen.adapter = customSpinnerAdapter
            spinner_species_new_pet_screen.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, rowId: Long) {
                    // Picking the hint row again clears the choice back to null, which makes
                    // validation fail.
                    specieId = if (position == 0) {
                        null
                    } else {
                        specieList[position - 1].id
                    }
                }
            }
        }
    }

    /**
     * set gender spinner
     */
    private fun setGenderSpinner(genderList: List<DGender>) {
        val list = ArrayList<String>()
        // This uses the same hint-row offset as the species spinner: position p gives genderList[p
        // - 1].
        list.add(getString(R.string.title_sex))

        for (i in 0 until genderList.size) {
            list.add(genderList[i].name.toString())
        }

        spinner_sex_new_pet_screen?.let {
            val customSpinnerAdapter = SpinnerAdapter(this@AddPetActivity, R.layout.item_spinner, list)
            spinner_sex_new_pet_screen.adapter = customSpinnerAdapter
            spinner_sex_new_pet_screen.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, rowId: Long) {
                    genderId = if (position == 0) {
                        null
                    } else {
                        genderList[position - 1].id
                    }
                }
            }
        }
    }

    /**
     * add pet
     */
    private fun addPet() {
        // If validation fails, nothing is sent, and isValidPet has already shown the field errors
        // and alerts.
        if (isValidPet()) {
            val loggedUserId = getLoggedUserID()
            val name = et_name_new_pet_screen.stringTrim
            val specie = specieId
            val gender = genderId
            val age = et_age_new_pet_screen.stringTrim.toInt()
            val breed = et_breed_new_pet_screen.stringTrim
            val colour = et_colour_new_pet_screen.stringTrim
            val favouriteFoods = et_favourite_foods_new_pet_screen.stringTrim
            val personality = et_pet_personality.stringTrim
            val caption = et_caption_new_pet_screen.stringTrim

            // The caption field is stored as additionalInfo. It is not validated, so it may be
            // empty.
            val pet = DPet(breed = breed, gender = gender, specieID = specie,
                    age = age, color = colour, favouriteFoods = favouriteFoods, name = name,
                    userID = loggedUserId, personality = personality, additionalInfo = caption)

            if (isNetworkStatusAvailable()) {
                viewModel.addPet(pet)
            } else {
                showAlert("Alert", "Seems your network connection is not available.Let's try it again later.")
            }
        }
    }

    /**
     * pet validation
     */
    private fun isValidPet(): Boolean {
         // All six checks are assigned first rather than chained with &&. This way every failing
         // field gets its error at once instead of stopping at the first one.
         val validateName = et_name_new_pet_screen.validate(getString(R.string.error_pet_name)) { s -> s.isNotEmpty() }
         val validateAge = et_age_new_pet_screen.validate(getString(R.string.error_pet_age)) { s -> s.isNotEmpty() }
         val validateBreed = et_breed_new_pet_screen.validate(getString(R.string.error_pet_breed)) { s -> s.isNotEmpty() }
         val validateColour = et_colour_new_pet_screen.validate(getString(R.string.error_pet_colour)) { s -> s.isNotEmpty() }
         val validateFavouriteFoods = et_favourite_foods_new_pet_screen.validate(getString(R.string.error_pet_favourite_food)) { s -> s.isNotEmpty() }
         val validatePetPersonality = et_pet_personality.validate(getString(R.string.error_pet_personality)) { s -> s.isNotEmpty() }

        // The two spinner checks run on their own, so a missing species and a missing sex each
        // show an alert.
        if (specieId == null) {
            showAlert("Alert", getString(R.string.error_spinner_species))
        }

        if (genderId == null) {
            showAlert("Alert", getString(R.string.error_spinner_gender))
        }

        // Returns true only when all six text checks pass and both spinner ids are set.
        return (validateName && validateAge && validateBreed && validateColour && validateFavouriteFoods && validatePetPersonality && specieId != null
                && genderId != null)
    }

    /**
     * observe on add pet
     */
    private fun observerAddPet(resourceValue: Resource<DPet>) {
        when (resourceValue.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()

                // The photo upload waits until the pet exists because it needs the petID from this
                // response. Closing the screen then moves to observerUpdatePetAvatar.
                if (petAvatarImageURI != null) {
                    val imageFile = File(petAvatarImageURI?.path!!)
                    viewModel.updatePetAvatar(imageFile, resourceValue.data?.petID!!)
                } else {
                    // With no photo, the screen closes right away and returns ADD_PET_RESULT_CODE
                    // to the caller.
                    setResult(ResultCodes.ADD_PET_RESULT_CODE)
                    onBackPressed()
                }

            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert("Error", resourceValue.message.toString())
            }
        }
    }

    /**
     * observe on update pet avatar
     */
    private fun observerUpdatePetAvatar(resourceValue: Resource<DPet>) {
        when (resourceValue.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                // This is the same result code as the no-photo path, so the caller sees one
                // outcome whether or not a photo was uploaded.
                setResult(ResultCodes.ADD_PET_RESULT_CODE)
                onBackPressed()
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert("Error", resourceValue.message.toString())
            }
        }
    }

    /**
     * One handler serves four views. Tapping the background container only hides the keyboard.
     */
    @OnClick(R.id.btn_new_post_for_pet, R.id.cl_add_new_pet_container, R.id.btn_upload_pet_photo, R.id.iv_image_new_pet_post)
    @SuppressLint("MissingPermission")
    internal fun click(view: View) {
        when (view.id) {
            R.id.btn_new_post_for_pet -> {
                addPet()
            }
            // Both the upload button and the image preview open the picker, which passes the view
            // along.
            R.id.btn_upload_pet_photo, R.id.iv_image_new_pet_post -> {
                showImagePicker(view)
            }
            R.id.cl_add_new_pet_container -> {
                hideKeyboard()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflates an empty menu from the au.com.ralrorix R class, not the app's own R.
        menuInflater.inflate(au.com.ralrorix.R.menu.menu_empty, menu)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or non-OK results are ignored, so any earlier photo choice is kept.
        if(resultCode!=RESULT_CANCELED) {
            if (resultCode == RESULT_OK) {
                // A crop result is the last step of the photo flow. The URI stored here is what
                // observerAddPet uploads, and the preview shows it right away.
                if (requestCode == UCrop.REQUEST_CROP) {
                    petAvatarImageURI = UCrop.getOutput(data!!)
                    petAvatarImageURI?.let {
                        iv_image_new_pet_post.loadImage(petAvatarImageURI!!.path.toString())
                    }
                } else if (requestCode == REQUEST_CODE_CAMERA_IMAGE) {
                    // photo taken with the camera
                    val sourceFile = getCapturedImageUri()!!
                    // The crop is written to a new temp file with the prefix "Image". Its result
                    // comes back to this method under UCrop.REQUEST_CROP.
                    val destinationFile = Uri.fromFile(File.createTempFile("Image", ""))
                    UCrop.of(sourceFile, destinationFile).withOptions(getOptions()).start(this@AddPetActivity)
                } else if (requestCode == REQUEST_CODE_GALLERY_IMAGE) {
                    // photo picked from the gallery
                    val sourceFile = data?.data!!
                    // Gallery picks go through the same crop step as camera shots, using the
                    // picked content URI as the source.
                    val destinationFile = Uri.fromFile(File.createTempFile("Image", ""))
                    UCrop.of(sourceFile, destinationFile).withOptions(getOptions()).start(this@AddPetActivity)
                }
            }
        }
    }
}
