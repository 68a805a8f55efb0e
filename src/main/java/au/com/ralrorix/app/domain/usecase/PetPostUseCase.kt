/*
 * Gathers pet post operations (listing, filtering, creating, editing, liking, sharing and
 * deleting) behind one class that delegates each call to the injected PetPostRepository. No method
 * adds logic: arguments pass through unchanged, and each return type is inferred from the
 * repository method it calls. Changing a repository signature therefore changes this class's API
 * too.
 */
package au.com.ralrorix.app.domain.usecase

import au.com.ralrorix.app.domain.repository.PetPostRepository
import au.com.ralrorix.client.models.PetPostRequest

import java.util.ArrayList

class PetPostUseCase(private val petPostRepository: PetPostRepository) {

    fun getAllPetPosts(page: Int?, type: Int?) =
        petPostRepository.getAllPetPosts(page, type)

    fun addNewPetPost(petPost: PetPostRequest) =
        petPostRepository.addNewPetPost(petPost)

    fun updatePetPost(postId: Int, caption: String) =
        petPostRepository.updatePetPost(postId, caption)

    fun getPostFilters() =
        petPostRepository.getPostFilters()

    /**
     * All eight arguments are nullable and are passed through in the same positional order, and a
     * null is never replaced here.
     */
    fun filterPetPosts(
        query: String?,
        postType: ArrayList<Int>?,
        species: ArrayList<Int>?,
        country: String?,
        city: String?,
        state: String?,
        page: Int?,
        type: Int?
    ) =
        petPostRepository.filterPetPosts(query, postType, species, country, city, state, page, type)

    fun getPetPostsByPetId(petId: Int) =
        petPostRepository.getPetPostByPetID(petId)

    fun getPetPostsByUserId(userId: Int, page: Int) =
        petPostRepository.getPetPostByUserID(userId, page)

    fun toggleLikePost(userId: Int, postId: Int) =
        petPostRepository.toggleLikePost(userId, postId)

    /**
     * A null friendsList reaches sharePetPost as is.
     */
    fun postShare(postId: Int, friendsList: ArrayList<Int>?) =
        petPostRepository.sharePetPost(postId, friendsList)

    fun deletePetPost(postId: Int) =
        petPostRepository.deletePetPost(postId)

    fun getPetPostByID(id: Int) =
        petPostRepository.getPetPostByID(id)

}
