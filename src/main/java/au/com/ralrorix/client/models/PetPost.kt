package au.com.ralrorix.client.models

import com.squareup.moshi.Json

/**
 * A post of a pet. type is 1 for a video and 2 for an image (PostType); media_url is the full media,
 * thumbnail the grid picture and short_video_url the feed tile.
 */
data class PetPost(
        @Json(name = "id") var id: Int? = null,
        @Json(name = "name") var name: String? = null,
        @Json(name = "caption") var caption: String? = null,
        @Json(name = "pet_id") var petId: Int? = null,
        @Json(name = "latitude") var latitude: Double? = null,
        @Json(name = "longitude") var longitude: Double? = null,
        @Json(name = "media_url") var mediaUrl: String? = null,
        @Json(name = "thumbnail") var thumbnail: String? = null,
        @Json(name = "address") var address: String? = null,
        @Json(name = "owner_id") var ownerId: Int? = null,
        @Json(name = "short_video_url") var shortVideoUrl: String? = null,
        @Json(name = "like") var like: Int? = null,
        @Json(name = "pet") var pet: Pet? = null,
        @Json(name = "user") var user: User? = null,
        @Json(name = "am_i_liked") var amILiked: Boolean? = null,
        @Json(name = "type") var type: Int? = null
)
