package au.com.ralrorix.chat.domain.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * An uploaded attachment as stored with its message.
 */
@Parcelize
data class CFile(
    var url: String? = null,
    var thumbnailUrl: String? = null,
    var uuid: String? = null
) : Parcelable
