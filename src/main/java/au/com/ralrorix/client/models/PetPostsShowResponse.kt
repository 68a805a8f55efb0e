/*
 * Moshi decodes a message, a result flag and one PetPost payload, and every field defaults to null
 * when its key is absent.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetPostsShowResponse (

  @Json(name = "message")
  var message: String? = null,
  @Json(name = "result")
  var result: Boolean? = null,
  @Json(name = "payload")
  var payload: PetPost? = null
)
