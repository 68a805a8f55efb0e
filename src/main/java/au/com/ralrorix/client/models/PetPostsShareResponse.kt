/*
 * Moshi decodes the message and result normally, but because the payload is typed Any it comes
 * back as generic maps, lists, strings, numbers or booleans.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetPostsShareResponse (

  @Json(name = "message")
  var message: String? = null,
  @Json(name = "result")
  var result: Boolean? = null,
  @Json(name = "payload")
  var payload: Any? = null
)
