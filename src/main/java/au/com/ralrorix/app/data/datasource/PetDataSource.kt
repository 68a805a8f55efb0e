/*
 * Declares the pet operations: paged, query-filtered listing of a user's pets, single-pet fetch,
 * species list, create, update, avatar upload, follow and like toggles, and deletion.
 */
package au.com.ralrorix.app.data.datasource

import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.app.domain.model.DSpecies
import au.com.ralrorix.models.Success

import io.reactivex.Single

import okhttp3.MultipartBody

interface PetDataSource {

    fun getUsersPets(userID: Int, q: String, page: Int): Single<PaginationResponse<DPet>>

    fun getPet(petId: Int): Single<DPet>

    fun getAllSpecies(): Single<List<DSpecies>>

    fun addPet(pet: DPet): Single<DPet>

    fun updatePet(pet: DPet): Single<DPet>

    /**
     * The image travels as a prebuilt multipart part, separate from updatePet's DPet body.
     */
    fun updatePetAvatar(image: MultipartBody.Part, petID: Int): Single<DPet>

    /**
     * A toggle returns the updated DPet rather than a flag, so callers read the new state from it.
     */
    fun toggleFollowPet(followerId: Int, petId: Int): Single<DPet>

    fun toggleLikePet(likeBy: Int, petId: Int): Single<DPet>

    fun deletePet(petId: Int): Single<Success>
}
