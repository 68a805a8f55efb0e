/*
 * Contact-message record; @Parcelize generates the Parcelable code, and as a plain class it
 * compares by reference, not field values.
 */
package au.com.ralrorix.app.domain.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class DContactUsRequest(
    var id: String? = null,
    var userId: Int? = null,
    var name: String? = null,
    var email: String? = null,
    var message: String? = null,
    var createdAt: String? = null,
    var updatedAt: String? = null
) : Parcelable
