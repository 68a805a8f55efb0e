/*
 * Holds pet post fields under snake_case JSON keys such as pet_id and user_id, each nullable and
 * null unless set.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json
import okhttp3.MultipartBody

/**
 * Video is an OkHttp MultipartBody.Part rather than a plain value, while latitude and longitude
 * are doubles.
 */
data class PetPostRequest(


	@Json(name="name")
	var name: String? = null,

	@Json(name="pet_id")
	var petId: Int? = null,

	@Json(name="user_id")
	var userId: Int? = null,

	@Json(name="video")
	var video: MultipartBody.Part? = null,

	@Json(name="caption")
	var caption: String? = null,

	@Json(name="latitude")
	var latitude: Double? = null,

	@Json(name="longitude")
	var longitude: Double? = null,

	@Json(name="country")
	var country: String? = null,

	@Json(name="city")
	var city: String? = null,

	@Json(name="state")
	var state: String? = null,

	@Json(name="type")
	var type: Int? = null
)
