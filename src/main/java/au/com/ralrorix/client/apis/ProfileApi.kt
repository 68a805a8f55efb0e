package au.com.ralrorix.client.apis

import au.com.ralrorix.client.models.ProfileMyProfileResponse
import au.com.ralrorix.client.models.ProfileUpdateMyAvatarResponse
import au.com.ralrorix.client.models.ProfileUpdateMyProfileResponse
import au.com.ralrorix.client.models.ProfileUpdatePreferredLocationResponse
import au.com.ralrorix.client.models.ProfileUpdatePreferredSpeciesResponse

import io.reactivex.Single

import kotlin.jvm.JvmSuppressWildcards

import okhttp3.MultipartBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part

/**
 * Form fields are sent as text, so latitude and longitude go out exactly as the strings passed,
 * with no rounding or formatting. radius is an Int for the preferred location and a String in
 * profilePut. Every profilePut argument is nullable and null ones are omitted. A call with only
 * phone set sends just phone, and a call with all nulls sends an empty form. The avatarPost part
 * is unnamed because a MultipartBody.Part carries its own field name and file name.
 */
@JvmSuppressWildcards
interface ProfileApi {

    /**
     * 
     * Update avatar user 
     * @param file 
     * @return [ProfileUpdateMyAvatarResponse]
     */
    @POST("avatar")
    @Multipart
    fun avatarPost(@Part file: MultipartBody.Part): Single<ProfileUpdateMyAvatarResponse>

    /**
     * 
     * Get my profile
     * @return [ProfileMyProfileResponse]
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @GET("profile")
    fun profileGet(): Single<ProfileMyProfileResponse>

    /**
     * 
     * Update my location preference
     * @param address 
     * @param country 
     * @param postalZip 
     * @param latitude 
     * @param longitude 
     * @param radius 
     * @param city  (optional)
     * @return [ProfileUpdatePreferredLocationResponse]
     */
    @FormUrlEncoded
    @PUT("profile/preferred-location")
    fun profilePreferredLocationPut(@Field("address") address: kotlin.String, @Field("country") country: kotlin.String, @Field("postal_zip") postalZip: kotlin.String, @Field("latitude") latitude: kotlin.String, @Field("longitude") longitude: kotlin.String, @Field("radius") radius: kotlin.Int, @Field("city") city: kotlin.String?): Single<ProfileUpdatePreferredLocationResponse>

    /**
     * 
     * Update my preferred species
     * @param species 
     * @return [ProfileUpdatePreferredSpeciesResponse]
     */
    @FormUrlEncoded
    @PUT("profile/preferred-species")
    fun profilePreferredSpeciesPut(@Field("species") species: kotlin.String): Single<ProfileUpdatePreferredSpeciesResponse>

    /**
     * 
     * Update my profile
     * @param name  (optional)
     * @param phone  (optional)
     * @param aboutMe  (optional)
     * @param address  (optional)
     * @param city  (optional)
     * @param country  (optional)
     * @param postalZip  (optional)
     * @param latitude  (optional)
     * @param longitude  (optional)
     * @param radius  (optional)
     * @return [ProfileUpdateMyProfileResponse]
     */
    @FormUrlEncoded
    @PUT("profile")
    fun profilePut(@Field("name") name: kotlin.String?, @Field("phone") phone: kotlin.String?, @Field("about_me") aboutMe: kotlin.String?, @Field("address") address: kotlin.String?, @Field("city") city: kotlin.String?, @Field("country") country: kotlin.String?, @Field("postal_zip") postalZip: kotlin.String?, @Field("latitude") latitude: kotlin.String?, @Field("longitude") longitude: kotlin.String?, @Field("radius") radius: kotlin.String?): Single<ProfileUpdateMyProfileResponse>

}
