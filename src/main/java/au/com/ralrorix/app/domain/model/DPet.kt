package au.com.ralrorix.app.domain.model

import android.os.Parcelable
import au.com.ralrorix.core.model.DUser
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

/**
 * A pet. Parcelize generates the parcel code from these constructor properties, so it travels as
 * an extra and inside DPetPost; every field defaults to null. gender is the id of the local gender
 * list (TempData.getGenderData), sent to the server as the pet's sex.
 */
@Parcelize
data class DPet(
    var petID: Int? = null,
    var userID: Int? = null,
    var name: String? = null,
    var avatarURL: String? = null,
    var specieID: Int? = null,
    var gender: Int? = null,
    var age: Int? = null,
    var breed: String? = null,
    var color: String? = null,
    var favouriteFoods: String? = null,
    var personality: String? = null,
    var additionalInfo: String? = null,
    var reviews: @RawValue Any? = null,
    var followers: Int? = null,
    var likes: Int? = null,
    var amIFollower: Boolean? = null,
    var amILiked: Boolean? = null,
    var petSpecie: DSpecies? = null,
    var user: DUser? = null
) : Parcelable
