/*
 * Carries one report's fields as a Parcelable value, with every property nullable and defaulting
 * to null.
 */
package au.com.ralrorix.app.domain.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel read and write code from the constructor properties.
 */
@Parcelize
data class DReport(
        var id: Int? = null,

        var type: Int? = null,

        var reportedId: Int? = null,

        var userId: Int? = null,

        var name: String? = null,

        var email: String? = null,

        var message: String? = null,

        var createdAt: String? = null,

        var updatedAt: String? = null
) : Parcelable
