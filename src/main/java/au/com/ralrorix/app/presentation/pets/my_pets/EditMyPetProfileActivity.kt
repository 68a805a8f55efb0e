/*
 * Lets the user edit a pet passed in through the "pet_object" extra and replace its photo. init
 * fills the form from that pet and subscribes to the view model's two update streams before wiring
 * the buttons. Saving reads the form into a new DPet and calls viewModel.updatePet. A new photo
 * goes from the gallery or camera, through a crop screen, to viewModel.updatePetAvatar. Both
 * successes hand the returned pet back to the caller under the same extra and result code, but
 * only the details save closes the screen.
 */
package au.com.ralrorix.app.presentation.pets.my_pets

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.lifecycle.Observer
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
import au.com.ralrorix.presentation.extensions.Callback
import au.com.ralrorix.presentation.extensions.getStringTrim
import au.com.ralrorix.presentation.extensions.isNetworkStatusAvailable
import au.com.ralrorix.presentation.extensions.setActionBar
import au.com.ralrorix.presentation.extensions.showAlert
import au.com.ralrorix.presentation.extensions.validate
import com.yalantis.ucrop.UCrop
import java.io.File
import kotlinx.android.synthetic.main.activity_edit_my_pet_profile.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditMyPetProfileActivity : BaseActivity(), View.OnClickListener {

    private val viewModel: PetViewModel by viewModel()
    /**
     * Output of the last crop; it is set only in onActivityResult.
     */
    private var petAvatarImageURI: Uri? = null
    /**
     * The pet received at start. It is never reassigned here, so its petID, user id and specieID
     * stay those of the original even after an update succeeds.
     */
    private var pet: DPet? = null

    /**
     * Set only by the gender spinner's listener. updatePet sends whatever it holds, which is null
     * if the listener has not fired.
     */
    private var genderId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_my_pet_profile)
        setToolbar()
        init()
    }

    private fun setToolbar() {
        supportActionBar?.let {
            it.setActionBar(this, getString(R.string.title_edit_pet_profile), true, true)
        }
    }

    private fun init() {
        // The form is filled only when the caller passed a pet. The observers are tied to this
        // activity's lifecycle, so results arrive while it is active.
        if (intent.hasExtra("pet_object")) {
            pet = intent.getParcelableExtra("pet_object")
            setData(pet!!)
        }

        viewModel.updatePetLiveData.observe(this, Observer { resource ->
            observerUpdatePet(resource)
        })
        viewModel.updatePetAvatarLiveData.observe(this, Observer { resource ->
            observerUpdatePetAvatar(resource)
        })

        btn_upload_pet_profile_photo.setOnClickListener(this)
        btn_save_pet_details.setOnClickListener(this)
    }

    /**
     * Copies the pet into the form. petSpecie and gender must be present, since both are read with
     * !!. The avatar and additional info are set only when non-empty, so the layout's defaults
     * stay otherwise.
     */
    private fun setData(pet: DPet) {
        val tempData = TempData()
        if (!pet.avatarURL.isNullOrEmpty())
            iv_pet_profile_image.loadImage(pet.avatarURL)

        et_pet_name.setText(pet.name)
        setSpecieSpinner(pet.petSpecie!!)
        setGenderSpinner(tempData.getGenderData(), pet.gender!!.toInt())
        et_pet_age.setText(pet.age.toString())
        et_pet_breed.setText(pet.breed)
        et_pet_color.setText(pet.color)
        et_pet_fav_food.setText(pet.favouriteFoods)
        et_pet_personality.setText(pet.personality)

        if (!pet.additionalInfo.isNullOrEmpty())
            et_pet_additional_info.setText(pet.additionalInfo)
    }

    /**
     * The adapter holds just the pet's own species, so position is 0 and no other species can be
     * picked. updatePet sends the stored specieID, not the spinner value.
     */
    private fun setSpecieSpinner(specie: DSpecies) {
        val speciesList = ArrayList<String>()
        speciesList.add(specie.name.toString())

        val adapter = ArrayAdapter(this, R.layout.item_spinner, R.id.tv_spinner_name, speciesList)
        spinner_pet_species.adapter = adapter
        val position = adapter.getPosition(specie.name)
        spinner_pet_species.setSelection(position)
    }

    /**
     * For example, with a gender of 2 the spinner opens on position 1. Picking position 0 then
     * stores genderList[0].id in genderId.
     */
    private fun setGenderSpinner(genderList: List<DGender>, gender: Int) {
        val genderTypeList = ArrayList<String>()
        for (item in 0 until genderList.size) {
            genderTypeList.add(genderList[item].name.toString())
        }

        val adapter = ArrayAdapter(this, R.layout.item_spinner, R.id.tv_spinner_name, genderTypeList)
        spinner_pet_sex.adapter = adapter
        // Gender ids start at 1, spinner positions at 0
        spinner_pet_sex.setSelection(gender - 1)
        spinner_pet_sex.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, v: View?, index: Int, id: Long) {
                genderId = genderList[index].id
            }
        }
    }

    private fun updatePet() {
        // petID must be set. Without a whole number in the age field the field shows its error
        // and nothing is sent.
        if (!et_pet_age.validate(getString(R.string.error_pet_age)) { it.toIntOrNull() != null }) return
        // userID comes from the nested user object, and specieID is copied unchanged. Age's toInt
        // cannot fail here because validate has just checked it.
        val dPet = DPet(
            petID = pet?.petID!!,
            userID = pet?.user?.id,
            name = getStringTrim(et_pet_name),
            specieID = pet?.specieID,
            gender = genderId,
            age = getStringTrim(et_pet_age).toInt(),
            breed = getStringTrim(et_pet_breed),
            color = getStringTrim(et_pet_color),
            favouriteFoods = getStringTrim(et_pet_fav_food),
            personality = getStringTrim(et_pet_personality),
            additionalInfo = getStringTrim(et_pet_additional_info)
        )

        // The request goes out only when a network is available. Its outcome arrives through
        // updatePetLiveData in observerUpdatePet.
        if (isNetworkStatusAvailable(this)) {
            viewModel.updatePet(dPet)
        } else {
            showAlert(
                this,
                "Error",
                "Seems your network connection is not available.Let's try it again later."
            )
        }
    }

    /**
     * Handles the states of a details update. On success the returned pet becomes the result for
     * the caller, and the screen closes only when the alert's positive button is pressed.
     */
    private fun observerUpdatePet(resource: Resource<DPet>) {
        when (resource.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                val intent = Intent()
                intent.putExtra("pet_object", resource.data)
                setResult(ResultCodes.EDIT_PET_RESULT_CODE, intent)

                showAlert(
                    this,
                    "Success",
                    "Pet profile data saved successfully",
                    object : Callback {
                        override fun onPositiveClicked() {
                            finish()
                        }
                    }
                )
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert(
                    this,
                    "Error",
                    resource.message.toString()
                )
            }
        }
    }

    /**
     * Unlike the details update, success here sets the result but leaves the screen open, so
     * editing can go on. A later details save replaces this result.
     */
    private fun observerUpdatePetAvatar(resource: Resource<DPet>) {
        when (resource.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()

                showAlert(
                    this,
                    "Success",
                    "Pet profile image saved successfully"
                )

                val intent = Intent()
                intent.putExtra("pet_object", resource.data)
                setResult(ResultCodes.EDIT_PET_RESULT_CODE, intent)
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert(
                    this,
                    "Error",
                    resource.message.toString()
                )
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu comes from au.com.ralrorix.R, not the app's R used for the layouts and views in
        // this file.
        menuInflater.inflate(au.com.ralrorix.R.menu.menu_empty, menu)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks and crops stop here with nothing changed.
        if (resultCode != Activity.RESULT_OK) return

        // 23: image picked from the gallery
        if (requestCode == REQUEST_CODE_GALLERY_IMAGE) {
            // The gallery and the camera both hand their image to UCrop, with a fresh temp file as
            // the output. UCrop then reports back to this same method under UCrop.REQUEST_CROP.
            val pickImageUri = data?.data!!
            UCrop.of(
                pickImageUri,
                Uri.fromFile(File.createTempFile("Image", ""))
            ).withOptions(
                getOptions()
            ).start(this)
        }
        // 24: image taken with the camera
        if (requestCode == REQUEST_CODE_CAMERA_IMAGE) {
            val imageUri = getCapturedImageUri()!!
            UCrop.of(
                imageUri,
                Uri.fromFile(File.createTempFile("Image", ""))
            ).withOptions(
                getOptions()
            ).start(this)
        }

        if (requestCode == UCrop.REQUEST_CROP) {
            // The cropped file is shown at once and uploaded for the current pet.
            // observerUpdatePetAvatar then reports the outcome.
            petAvatarImageURI = UCrop.getOutput(data!!)
            if (petAvatarImageURI != null) {
                iv_pet_profile_image.loadImage(petAvatarImageURI!!.path.toString())
                viewModel.updatePetAvatar(File(petAvatarImageURI!!.path!!), pet?.petID!!)
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow behaves like the back button, so no result is set beyond what an
        // earlier save has already set.
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun onClick(v: View?) {
        // Both buttons share this listener, which init sets; clicks from other views are ignored.
        when (v?.id) {
            R.id.btn_save_pet_details -> updatePet()
            R.id.btn_upload_pet_profile_photo -> showImagePicker(v)
        }
    }
}
