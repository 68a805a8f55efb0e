/*
 * Describes one file attached to a message by its uuid, url, thumbnail link and type string, and
 * the annotation maps the JSON key thumbnail_url onto thumbnailUrl.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class MessageFile(
    @Json(name = "uuid")
    var uuid: String? = null,

    @Json(name = "url")
    var url: String? = null,

    @Json(name = "thumbnail_url")
    var thumbnailUrl: String? = null,

    @Json(name = "type")
    var type: String? = null

)
