/*
 * Declares one Retrofit GET to "species" whose decoded SpeciesAllResponse is emitted once through
 * an RxJava Single.
 */
package au.com.ralrorix.client.apis

import au.com.ralrorix.client.models.SpeciesAllResponse

import io.reactivex.Single

import kotlin.jvm.JvmSuppressWildcards

import retrofit2.http.GET
import retrofit2.http.Headers

/**
 * Stops Kotlin from adding wildcards to generic signatures that Retrofit reads by reflection.
 */
@JvmSuppressWildcards
interface SpeciesApi {

    /**
     * 
     * Get all species
     * @return [SpeciesAllResponse]
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @GET("species")
    fun speciesGet(): Single<SpeciesAllResponse>

}
