/*
 * Carries one pet post's fields, including caption, coordinates, media links, like count and the
 * linked pet and user. Every property is nullable and defaults to null, so a partly filled post
 * can be built.
 */
package au.com.ralrorix.app.domain.model

import android.os.Parcelable
import au.com.ralrorix.core.model.DUser
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties, so the whole post,
 * nested values included, can pass through a Parcel.
 */
@Parcelize
data class DPetPost(
    var id: Int? = null,
    var name: String? = null,
    var caption: String? = null,
    var petId: Int? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var mediaUrl: String? = null,
    var thumbnail: String? = null,
    var address: String? = null,
    var ownerID: Int? = null,
    var shortVideoUrl : String? = null,
    var like: Int? = null,
    var pet: DPet? = null,
    var user: DUser? = null,
    var amILiked: Boolean? = null,
    var type: Int? = null
) : Parcelable
