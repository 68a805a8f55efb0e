/*
 * Turns each pet-post operation of PetPostDataSource into one call on the injected PetPostsApi and
 * returns that call's RxJava Single with the response mapped. List calls map the whole response
 * into a PaginationResponse of DPetPost, while single-post calls read the response's payload and
 * map only that. The only state is the API reference, so the methods are independent and need no
 * call order. Errors from the API Single pass through unchanged, because map only transforms
 * success values.
 */
package au.com.ralrorix.app.datasource.remote

import au.com.ralrorix.app.data.datasource.PetPostDataSource
import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.datasource.model.mapToDomain
import au.com.ralrorix.app.domain.model.DFilterList
import au.com.ralrorix.app.domain.model.DPetPost
import au.com.ralrorix.client.apis.PetPostsApi
import au.com.ralrorix.client.models.PetPostRequest
import au.com.ralrorix.core.model.mapToDataSource
import au.com.ralrorix.models.Success

import io.reactivex.Single

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Network implementation of the pet posts data source
 * @param petPostsApi is the API service for communicating with the backend
 */
class PetPostRemoteDataSourceImpl(
    private val petPostsApi: PetPostsApi
) : PetPostDataSource {

    /**
     * Forwards page and type unchanged, nulls included, and maps the whole response into a
     * paginated list of domain posts.
     */
    override fun getAllPetPosts(page: Int?, type: Int?): Single<PaginationResponse<DPetPost>> {
        return petPostsApi.petPostsGet(page = page, type = type).map { response ->
            response.mapToDomain()
        }
    }

    /**
     * Every field except city and type must be non-null, or !! throws NullPointerException before the
     * request is built. Name, caption, city, state and country go as text/plain bodies, with
     * caption sent as the description part; ids, video and coordinates pass through unchanged.
     */
    override fun addNewPetPost(petPost: PetPostRequest): Single<DPetPost> {
        return petPostsApi.petPostsPost(
            name = RequestBody.create(MediaType.parse("text/plain"), petPost.name!!),
            petId = petPost.petId!!,
            userId = petPost.userId!!,
            video = petPost.video!!,
            description = RequestBody.create(MediaType.parse("text/plain"), petPost.caption!!),
            longitude = petPost.longitude!!,
            latitude = petPost.latitude!!,
            city = petPost.city?.let { RequestBody.create(MediaType.parse("text/plain"), it) },
            state = RequestBody.create(MediaType.parse("text/plain"), petPost.state!!),
            country = RequestBody.create(MediaType.parse("text/plain"), petPost.country!!),
            type = petPost.type
        ).map { response ->
            response.payload?.mapToDomain()
        }
    }

    /**
     * Sends the new caption together with postId and maps the payload, so the Single emits the
     * post as the server returns it after the edit.
     */
    override fun updatePetPost(postId: Int, caption: String): Single<DPetPost> {
        return petPostsApi.petPostsIdPut(caption, postId).map { response ->
            response.payload?.mapToDomain()
        }
    }

    /**
     * Maps the whole filters response into a DFilterList, which holds the filter options.
     */
    override fun getPostFilters(): Single<DFilterList> {
        return petPostsApi.petPostsFiltersGet().map { response ->
            response.mapToDomain()
        }
    }

    /**
     * Every filter is optional and passed by name, so this parameter order need not match the
     * API's; page and type are forwarded as in getAllPetPosts.
     */
    override fun filterPetPosts(
        query: String?,
        postType: ArrayList<Int>?,
        species: ArrayList<Int>?,
        country: String?,
        city: String?,
        state: String?,
        page: Int?,
        type: Int?
    ): Single<PaginationResponse<DPetPost>> {
        return petPostsApi.petPostsFilterPostsPost(
            postType = postType,
            species = species,
            country = country,
            city = city,
            state = state,
            query = query,
            page = page,
            type = type
        ).map { response ->
            response.mapToDomain()
        }
    }

    override fun toggleFollowPet(followerId: Int, petId: Int): Single<DPetPost> {
        TODO("Not yet implemented")
    }

    /**
     * Forwards userId and postId to the like endpoint and maps the post payload from the response.
     */
    override fun toggleLikePost(userId: Int, postId: Int): Single<DPetPost> {
        return petPostsApi.petPostsIdLikePost(userId, postId).map { response ->
            response.payload?.mapToDomain()
        }
    }

    /**
     * Passes a fixed 1 as the second argument, unlike getPetPostByUserID, which takes its page
     * from the caller.
     */
    override fun getPetPostByPetID(petId: Int): Single<PaginationResponse<DPetPost>> {
        return petPostsApi.petsIdPetPostsGet(petId, 1).map { response ->
            response.mapToDomain()
        }
    }

    /**
     * Forwards the caller's page along with a fixed 15 and maps the paginated response.
     */
    override fun getPetPostByUserID(userId: Int, page: Int): Single<PaginationResponse<DPetPost>> {
        return petPostsApi.petPostsIdUsersGet(userId, page, 15).map { response ->
            response.mapToDomain()
        }
    }

    /**
     * friendsList must be non-null, or !! throws before any request. The empty map block discards
     * the response and emits Unit, so callers learn only that the call completed.
     */
    override fun sharePetPost(postId: Int, friendsList: ArrayList<Int>?): Single<Any> {
        return petPostsApi.petPostsIdSharePost(postId, friendsList!!).map {
        }
    }

    /**
     * Unlike the post calls, this maps the whole response with mapToDataSource into a Success
     * instead of reading a payload.
     */
    override fun deletePetPost(postId: Int): Single<Success> {
        return petPostsApi.petPostsIdDelete(postId).map { response ->
            response.mapToDataSource()
        }
    }

    override fun getPetPostByID(id: Int): Single<DPetPost> {
        return petPostsApi.petPostsIdGet(id).map { response ->
            response.payload?.mapToDomain()
        }
    }
}
