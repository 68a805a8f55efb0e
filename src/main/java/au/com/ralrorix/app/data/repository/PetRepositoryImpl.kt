/*
 * Implements PetRepository by forwarding each call unchanged to the injected PetDataSource and
 * returning its Single as is. Listing, fetch, species, create, update, avatar upload, follow or
 * like toggles and deletion all rely on the data source for their effect and errors.
 */
package au.com.ralrorix.app.data.repository

import au.com.ralrorix.app.data.datasource.PetDataSource
import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.app.domain.model.DSpecies
import au.com.ralrorix.app.domain.repository.PetRepository
import au.com.ralrorix.models.Success

import io.reactivex.Single

import okhttp3.MultipartBody

/**
 * No transformation or caching is done here; every method is a single delegation.
 */
class PetRepositoryImpl(private val petDataSource: PetDataSource) : PetRepository {

    /**
     * The search string q must not be null; the repository adds no default or trimming.
     */
    override fun getUsersPets(userID: Int, q: String, page: Int): Single<PaginationResponse<DPet>> {
        return petDataSource.getUsersPets(userID, q, page)
    }

    override fun getPet(petId: Int): Single<DPet> {
        return petDataSource.getPet(petId)
    }

    override fun getAllSpecies(): Single<List<DSpecies>> {
        return petDataSource.getAllSpecies()
    }

    override fun addPet(pet: DPet): Single<DPet> {
        return petDataSource.addPet(pet)
    }

    override fun updatePet(pet: DPet): Single<DPet> {
        return petDataSource.updatePet(pet)
    }
    /**
     * The argument order, image first and then petID, matches the data source exactly.
     */
    override fun updatePetAvatar(image: MultipartBody.Part, petID: Int): Single<DPet> {
        return petDataSource.updatePetAvatar(image, petID)
    }

    /**
     * The toggle's new state comes back in the returned DPet; nothing is tracked here.
     */
    override fun toggleFollowPet(followerId: Int, petId: Int): Single<DPet> {
        return petDataSource.toggleFollowPet(followerId, petId)
    }

    override fun toggleLikePet(likeBy: Int, petId: Int): Single<DPet> {
        return petDataSource.toggleLikePet(likeBy, petId)
    }

    override fun deletePet(petId: Int): Single<Success> {
        return petDataSource.deletePet(petId)
    }
}
