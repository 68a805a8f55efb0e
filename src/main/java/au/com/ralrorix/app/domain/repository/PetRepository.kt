/*
 * Contract for pet CRUD, like and follow toggles, avatar upload and species lookup; each call is
 * an RxJava Single, and changes emit the resulting DPet.
 */
package au.com.ralrorix.app.domain.repository

import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.app.domain.model.DSpecies
import au.com.ralrorix.models.Success
import io.reactivex.Single
import okhttp3.MultipartBody

interface PetRepository {

    fun getUsersPets(userID: Int, q: String, page: Int): Single<PaginationResponse<DPet>>

    fun getPet(petId: Int): Single<DPet>

    fun addPet(pet: DPet): Single<DPet>

    fun updatePet(pet: DPet): Single<DPet>

    fun toggleLikePet(likeBy: Int, petId: Int): Single<DPet>

    fun getAllSpecies(): Single<List<DSpecies>>

    /**
     * Takes the image as an already built multipart part, so callers must build the request body
     * themselves.
     */
    fun updatePetAvatar(image: MultipartBody.Part, petID: Int): Single<DPet>

    fun toggleFollowPet(followerId: Int, petId: Int): Single<DPet>

    fun deletePet(petId: Int): Single<Success>

}
