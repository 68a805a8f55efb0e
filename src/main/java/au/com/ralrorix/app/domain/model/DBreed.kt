/*
 * Breed record tied to a species id; Serializable lets it be passed whole.
 */
package au.com.ralrorix.app.domain.model

import java.io.Serializable

data class DBreed(
    var id: Int? = null,
    var specieID: Int? = null,
    var name: String? = null,
    var description: String? = null
) : Serializable
