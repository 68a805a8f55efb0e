/*
 * Moshi maps a JSON body's message, result flag and single PetPost payload onto these nullable
 * fields.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetPostDeletePetPostResponse(


	@Json(name="message")
	var message: String? = null,

	@Json(name="result")
	var result: Boolean? = null,

	@Json(name="payload")
	var payload: PetPost? = null
)
