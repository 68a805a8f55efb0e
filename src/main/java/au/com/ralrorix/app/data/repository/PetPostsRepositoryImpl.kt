/*
 * Implements PetPostRepository by delegating each call, with unchanged arguments, to the injected
 * PetPostDataSource. Each Single is returned as is, with no caching, mapping or threading, so
 * paging, filtering and error behaviour all come from the data source.
 */
package au.com.ralrorix.app.data.repository

import au.com.ralrorix.app.data.datasource.PetPostDataSource
import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DFilterList
import au.com.ralrorix.app.domain.model.DPetPost
import au.com.ralrorix.app.domain.repository.PetPostRepository
import au.com.ralrorix.client.models.PetPostRequest
import au.com.ralrorix.models.Success

import io.reactivex.Single

import java.util.ArrayList

/**
 * The only state is the data source given at construction; the class holds no cache.
 */
class PetPostsRepositoryImpl(private val petPostDataSource: PetPostDataSource) :
    PetPostRepository {

    /**
     * Both arguments are nullable and go through as given, including null.
     */
    override fun getAllPetPosts(page: Int?, type:Int?): Single<PaginationResponse<DPetPost>> {
        return petPostDataSource.getAllPetPosts(page, type)
    }

    override fun addNewPetPost(petPost: PetPostRequest): Single<DPetPost> {
        return petPostDataSource.addNewPetPost(petPost)
    }

    /**
     * Only the caption is editable through this path; other post fields are not sent.
     */
    override fun updatePetPost(postId: Int, caption: String): Single<DPetPost> {
        return petPostDataSource.updatePetPost(postId,caption)
    }

    override fun getPostFilters(): Single<DFilterList> {
        return petPostDataSource.getPostFilters()
    }

    override fun filterPetPosts(
        query: String?,
        postType: ArrayList<Int>?,
        species: ArrayList<Int>?,
        country: String?,
        city: String?,
        state: String?,
        page: Int?,
        type: Int?
    ): Single<PaginationResponse<DPetPost>>
    {
        // The eight filter arguments must stay in this order, because the data source takes them
        // positionally; swapping city and state, both Strings, would still compile but send the
        // wrong values.
        return petPostDataSource.filterPetPosts(query,postType,species,country,city,state,page,type)
    }

    override fun toggleLikePost(userId: Int, postId: Int): Single<DPetPost> {
        return petPostDataSource.toggleLikePost(userId,postId)
    }


    /**
     * This lookup takes no page number, so it always returns whatever page the data source fetches
     * by default.
     */
    override fun getPetPostByPetID(petId: Int): Single<PaginationResponse<DPetPost>> {
        return petPostDataSource.getPetPostByPetID(petId)
    }
    override fun getPetPostByUserID(userId: Int,page:Int): Single<PaginationResponse<DPetPost>> {
        return petPostDataSource.getPetPostByUserID(userId,page)
    }


    /**
     * A null friendsList is forwarded as null, and the Any result is not narrowed.
     */
    override fun sharePetPost(postId: Int, friendsList: ArrayList<Int>?): Single<Any> {
        return petPostDataSource.sharePetPost(postId,friendsList)
    }

    override fun deletePetPost(postId: Int): Single<Success> {
        return petPostDataSource.deletePetPost(postId)
    }

    override fun getPetPostByID(id: Int): Single<DPetPost> {
        return petPostDataSource.getPetPostByID(id)
    }
}
