package au.com.ralrorix.client.apis

import au.com.ralrorix.client.models.AuthLoginResponse
import au.com.ralrorix.client.models.AuthRegisterResponse
import au.com.ralrorix.client.models.SuccessResponse

import io.reactivex.Single

import kotlin.jvm.JvmSuppressWildcards

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Log-in and registration answer with the user and a new access token. A null phone is left out
 * of the registration form.
 */
@JvmSuppressWildcards
interface AuthApi {

    /**
     * 
     * Log in
     * @param deviceId 
     * @param deviceType 
     * @param email 
     * @param password 
     * @param devicePushToken 
     * @return [AuthLoginResponse]
     */
    @FormUrlEncoded
    @POST("login")
    fun loginPost(@Field("device_id") deviceId: kotlin.String, @Field("device_type") deviceType: kotlin.String, @Field("email") email: kotlin.String, @Field("password") password: kotlin.String, @Field("device_push_token") devicePushToken: kotlin.String): Single<AuthLoginResponse>

    /**
     * 
     * Register
     * @param deviceId 
     * @param deviceType 
     * @param fullName 
     * @param phone  (optional)
     * @param email 
     * @param password 
     * @param passwordConfirmation 
     * @param devicePushToken 
     * @return [AuthRegisterResponse]
     */
    @FormUrlEncoded
    @POST("register")
    fun registerPost(@Field("device_id") deviceId: kotlin.String, @Field("device_type") deviceType: kotlin.String, @Field("full_name") fullName: kotlin.String, @Field("phone") phone: kotlin.String?, @Field("email") email: kotlin.String, @Field("password") password: kotlin.String, @Field("password_confirmation") passwordConfirmation: kotlin.String, @Field("device_push_token") devicePushToken: kotlin.String): Single<AuthRegisterResponse>

    /**
     * 
     * Log out
     * @return [SuccessResponse]
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @GET("logout")
    fun logoutGet(): Single<SuccessResponse>

    /**
     * 
     * Change password
     * @param password 
     * @param oldPassword 
     * @param passwordConfirmation 
     * @return [SuccessResponse]
     */
    @FormUrlEncoded
    @POST("password/edit")
    fun passwordEditPost(@Field("password") password: kotlin.String, @Field("old_password") oldPassword: kotlin.String, @Field("password_confirmation") passwordConfirmation: kotlin.String): Single<SuccessResponse>
}
