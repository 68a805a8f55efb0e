/*
 * Moshi maps the species, types and gender keys to lists of PetSpecie, PostTypes and Genders, and
 * each list stays null if its key is absent.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetPostsResponse (

  @Json(name = "species")
  var species: List<PetSpecie>? = null,
  @Json(name = "types")
  var types: List<PostTypes>? = null,
  @Json(name = "gender")
  var gender: List<Genders>? = null
)
