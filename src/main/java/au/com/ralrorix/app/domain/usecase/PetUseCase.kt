/*
 * Delegates pet reads and changes to the injected PetRepository: fetching, adding, updating,
 * avatar upload, follow and like toggles, and deletion. Each method passes its arguments through
 * unchanged and returns the repository's result with its inferred type.
 */
package au.com.ralrorix.app.domain.usecase

import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.app.domain.repository.PetRepository

import okhttp3.MultipartBody

class PetUseCase(private val petRepository: PetRepository) {

    fun getUsersPets(userID: Int, q: String, page: Int) =
        petRepository.getUsersPets(userID, q, page)

    fun getPet(petId: Int) =
        petRepository.getPet(petId)

    fun getAllSpecies() =
        petRepository.getAllSpecies()

    fun addPet(pet: DPet) =
        petRepository.addPet(pet)

    fun updatePet(pet: DPet) =
        petRepository.updatePet(pet)

    /**
     * The avatar arrives as an already built OkHttp multipart part, so the caller prepares the
     * upload body.
     */
    fun updatePetAvatar(image: MultipartBody.Part, petId: Int) =
        petRepository.updatePetAvatar(image, petId)

    fun toggleFollowPet(followerId: Int, petId: Int) =
        petRepository.toggleFollowPet(followerId, petId)

    fun toggleLikePet(likeBy: Int, petId: Int) =
        petRepository.toggleLikePet(likeBy, petId)

    fun deletePet(petId: Int) =
        petRepository.deletePet(petId)
}
