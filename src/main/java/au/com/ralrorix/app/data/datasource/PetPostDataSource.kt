/*
 * Declares the pet post feed operations: paged listing by type, create, caption edit, filter
 * options and filtered search, like and follow toggles, lookups by pet, user or id, sharing, and
 * deletion.
 */
package au.com.ralrorix.app.data.datasource

import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DFilterList
import au.com.ralrorix.app.domain.model.DPetPost
import au.com.ralrorix.client.models.PetPostRequest
import au.com.ralrorix.models.Success

import io.reactivex.Single

import java.util.ArrayList

interface PetPostDataSource {

    fun getAllPetPosts(page: Int?, type: Int?): Single<PaginationResponse<DPetPost>>
    fun addNewPetPost(petPost: PetPostRequest):Single<DPetPost>
    fun updatePetPost(postId:Int, caption:String):Single<DPetPost>
    fun getPostFilters(): Single<DFilterList>
    /**
     * Every filter argument is nullable, so callers pass only the criteria they use; postType and
     * species accept several ids at once.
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
    fun toggleLikePost(userId: Int, postId: Int): Single<DPetPost>
    fun toggleFollowPet(followerId: Int, petId: Int): Single<DPetPost>
    /**
     * Unlike the user lookup below, this takes no page, so the call always asks for the same page.
     */
    fun getPetPostByPetID(petId: Int): Single<PaginationResponse<DPetPost>>
    fun getPetPostByUserID(userId: Int,page:Int): Single<PaginationResponse<DPetPost>>
    /**
     * friendsList may be null, and the result is typed Any, so callers get no typed share payload.
     */
    fun sharePetPost(postId: Int,friendsList: ArrayList<Int>?): Single<Any>
    fun deletePetPost(postId: Int): Single<Success>
    fun getPetPostByID(id: Int): Single<DPetPost>

}
