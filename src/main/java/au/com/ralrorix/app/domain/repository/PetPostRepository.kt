/*
 * Contract for pet posts: paged listing by pet, by user or overall, and creating, fetching,
 * editing the caption, deleting, toggling likes, sharing and filtered search. Each call returns an
 * RxJava Single. List calls emit a PaginationResponse page, and single-post changes emit the
 * resulting DPetPost.
 */
package au.com.ralrorix.app.domain.repository

import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DFilterList
import au.com.ralrorix.app.domain.model.DPetPost
import au.com.ralrorix.client.models.PetPostRequest
import au.com.ralrorix.models.Success
import io.reactivex.Single
import java.util.ArrayList

interface PetPostRepository {

    fun getPetPostByPetID(petId: Int): Single<PaginationResponse<DPetPost>>

    /**
     * Both page and type are nullable, unlike getPetPostByUserID, where page is required.
     */
    fun getAllPetPosts(page: Int?, type: Int?): Single<PaginationResponse<DPetPost>>

    fun getPetPostByUserID(userId: Int, page: Int): Single<PaginationResponse<DPetPost>>

    fun addNewPetPost(petPost: PetPostRequest): Single<DPetPost>

    fun getPetPostByID(id: Int): Single<DPetPost>

    fun updatePetPost(postId: Int, caption: String): Single<DPetPost>

    fun deletePetPost(postId: Int): Single<Success>

    fun toggleLikePost(userId: Int, postId: Int): Single<DPetPost>

    /**
     * friendsList may be null, and the result is typed Any, so callers get no typed response.
     */
    fun sharePetPost(postId: Int, friendsList: ArrayList<Int>?): Single<Any>

    fun getPostFilters(): Single<DFilterList>

    /**
     * Every filter criterion and both paging arguments are nullable, so any mix of them can be
     * left out.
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
    ): Single<PaginationResponse<DPetPost>>

}
