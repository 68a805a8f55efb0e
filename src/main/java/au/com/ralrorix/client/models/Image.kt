package au.com.ralrorix.client.models

import com.squareup.moshi.Json

/**
 * An uploaded image; url is where the server serves it.
 */
data class Image(
        @Json(name = "id") var id: String? = null,
        @Json(name = "created_at") var createdAt: String? = null,
        @Json(name = "updated_at") var updatedAt: String? = null,
        @Json(name = "url") var url: String? = null,
        @Json(name = "local_path") var localPath: String? = null
)
