/*
 * Parcelable species record; all fields are mutable and default to null, so callers must handle
 * missing values.
 */
package au.com.ralrorix.app.domain.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DSpecies(var id: Int? = null,
                    var name: String? = null,
                    var description: String? = null,
                    var activeIcon: String? = null,
                    var inactiveIcon: String? = null) : Parcelable
