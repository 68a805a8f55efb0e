/*
 * Moshi maps the JSON keys to a message, a result flag and one PetPost payload, and any absent key
 * leaves its field null.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetPostsGetAllPetPostsByUserResponse (

  @Json(name = "message")
  var message: String? = null,
  @Json(name = "result")
  var result: Boolean? = null,
  @Json(name = "payload")
  var payload: PetPost? = null
)
