/*
 * Implements PetDataSource on top of the PetApi and SpeciesApi clients, turning each network reply
 * into domain models. Every method makes one API call and adapts the resulting Single with map, so
 * errors from the call reach the caller unchanged. Most methods unwrap the reply's payload before
 * converting it. The paginated pet list and the delete call convert the whole reply instead. No
 * state is kept beyond the two injected clients.
 */
package au.com.ralrorix.app.datasource.remote

import au.com.ralrorix.app.data.datasource.PetDataSource
import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.app.domain.model.DSpecies
import au.com.ralrorix.app.datasource.model.mapToDomain
import au.com.ralrorix.client.apis.PetApi
import au.com.ralrorix.client.apis.SpeciesApi
import au.com.ralrorix.core.model.mapToDataSource
import au.com.ralrorix.models.Success

import io.reactivex.Single

import okhttp3.MultipartBody

class PetRemoteDataSourceImpl(
    private val speciesApi: SpeciesApi,
    private val petApi: PetApi
) : PetDataSource {
    override fun getUsersPets(
        userID: Int,
        q: String,
        page: Int
    ): Single<PaginationResponse<DPet>> {
        // The whole reply is converted, not a payload field, so the result keeps the
        // PaginationResponse wrapper rather than becoming a bare list.
        return petApi.petsIdUsersGet(userID, q, page)
            .map {
                it.mapToDomain()
            }
    }

    override fun getPet(petId: Int): Single<DPet> {
        return petApi.petsIdGet(petId)
            .map {
                // A null payload makes the lambda return null, which RxJava 2's map turns into a
                // NullPointerException error on the Single instead of an emitted value.
                it.payload?.mapToDomain()
            }
    }

    override fun getAllSpecies(): Single<List<DSpecies>> {
        // A null payload fails the Single the same way, while an empty payload yields an empty
        // list.
        return speciesApi.speciesGet()
            .map { list ->
                list.payload?.map { it.mapToDomain() }?.toMutableList()
            }
    }

    override fun addPet(pet: DPet): Single<DPet> {
        // Every field is asserted with !!, and arguments are evaluated before the Single exists.
        // One missing field therefore throws NullPointerException synchronously when addPet is
        // called, rather than arriving through onError.
        return petApi.petsPost(
            userID = pet.userID!!,
            name = pet.name!!,
            specieID = pet.specieID!!,
            gender = pet.gender!!,
            age = pet.age!!,
            breed = pet.breed!!,
            color = pet.color!!,
            favouriteFoods = pet.favouriteFoods!!,
            personality = pet.personality!!,
            additionalInfo = pet.additionalInfo!!,
        ).map {
            it.payload?.mapToDomain()
        }
    }

    override fun updatePet(pet: DPet): Single<DPet> {
        // Same preconditions as addPet, and petID must also be set.
        return petApi.petsIdPut(
            petID = pet.petID!!,
            userID = pet.userID!!,
            name = pet.name!!,
            specieID = pet.specieID!!,
            gender = pet.gender!!,
            age = pet.age!!,
            breed = pet.breed!!,
            color = pet.color!!,
            favouriteFoods = pet.favouriteFoods!!,
            personality = pet.personality!!,
            additionalInfo = pet.additionalInfo!!,
        ).map {
            it.payload?.mapToDomain()
        }
    }

    override fun updatePetAvatar(image: MultipartBody.Part, petID: Int): Single<DPet> {
        return petApi.petsIdAvatarPost(image, petID)
            .map {
                it.payload?.mapToDomain()
            }
    }

    override fun toggleFollowPet(followerId: Int, petId: Int): Single<DPet> {
        return petApi.petsIdFolllowPost(followerId, petId)
            .map {
                it.payload?.mapToDomain()
            }
    }

    override fun toggleLikePet(likeBy: Int, petId: Int): Single<DPet> {
        return petApi.petsIdLikePost(likeBy, petId)
            .map {
                it.payload?.mapToDomain()
            }
    }

    override fun deletePet(petId: Int): Single<Success> {
        // Deletion yields a Success built with mapToDataSource rather than a DPet.
        return petApi.petsIdDelete(petId)
            .map {
                it.mapToDataSource()
            }
    }
}
