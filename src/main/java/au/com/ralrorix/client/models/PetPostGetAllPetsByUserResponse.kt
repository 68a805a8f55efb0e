/*
 * A JSON body's message, result flag and payload bind to these fields, each null unless present.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetPostGetAllPetsByUserResponse(


	@Json(name="message")
	var message: String? = null,

	@Json(name="result")
	var result: Boolean? = null,

	@Json(name="payload")
	var payload: PetPost? = null
)
