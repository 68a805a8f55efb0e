package au.com.ralrorix.app.presentation.pets

import au.com.ralrorix.app.FeatureSession
import au.com.ralrorix.app.data
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.app.presentation.utill.TempData
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PetViewModelTest {

    @get:Rule
    val session = FeatureSession()

    @Test
    fun aPetAddedAsTheAddPetScreenBuildsItComesBackInMyPetsSearch() {
        val vm = session.get<PetViewModel>()
        vm.getAllSpecies()
        val dog = vm.speciesLiveData.data().first { it.name == "Dog" }
        val female = TempData().setGenderData().first { it.name == "Female" }.id
        vm.addPet(DPet(breed = "Beagle", gender = female, specieID = dog.id, age = 2, color = "Tan",
            favouriteFoods = "Bones", name = "Daisy", userID = session.user.id, personality = "Playful",
            additionalInfo = "Loves the beach"))
        vm.addPet(DPet(breed = "Pug", gender = 1, specieID = dog.id, age = 5, color = "Fawn",
            favouriteFoods = "Cheese", name = "Max", userID = session.user.id, personality = "Lazy", additionalInfo = ""))
        vm.addPetLiveData.data()

        vm.getUserPets(session.user.id!!, "dai")
        val found = vm.userPetLiveData.data().payload!!.single()
        assertEquals(listOf<Any?>("Daisy", "Dog", female, 2, "Beagle", "Loves the beach", session.user.id),
            listOf(found.name, found.petSpecie?.name, found.gender, found.age, found.breed, found.additionalInfo, found.user?.id))
        // One page: MyPetFragment's isLastPage holds, so the grid asks for no more.
        assertEquals(vm.currentPage, vm.lastPage)
    }
}
