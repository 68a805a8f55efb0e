/*
 * Moshi decodes a message, a result flag and a single PetPost payload, and each field defaults to
 * null when its key is missing.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetPostsGetAllPostsByPetResponse (

  @Json(name = "message")
  var message: String? = null,
  @Json(name = "result")
  var result: Boolean? = null,
  @Json(name = "payload")
  var payload: PetPost? = null
)
