/*
 * Moshi decodes a search reply into a message, a result flag, a list of PetPost items and a
 * Paginator, and missing keys leave those fields null.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetPostsSearchByPetNameOrOwnerNameResponse (

  @Json(name = "message")
  var message: String? = null,
  @Json(name = "result")
  var result: Boolean? = null,
  @Json(name = "payload")
  var payload: List<PetPost>? = null,
  @Json(name = "paginator")
  var paginator: Paginator? = null
)
