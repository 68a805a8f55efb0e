/*
 * Holds the reply to a profile image upload, where the payload is typed as java.io.File rather
 * than a model class.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json
import java.io.File

data class ProfileImageUploadResponse(
    @Json(name = "message")
    var message: String? = null,
    @Json(name = "result")
    var result: Boolean ? = null,
    @Json(name = "payload")
    var payload: File ? = null
)
