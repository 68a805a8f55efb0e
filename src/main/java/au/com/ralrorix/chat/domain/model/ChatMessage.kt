package au.com.ralrorix.chat.domain.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

/**
 * One row of a conversation as stored in the realtime database. [type] is 1 sent, 2 received or
 * 3 a date header; [created_at] is epoch milliseconds (it reads back as a Double). [file] is the
 * attachment, of [fileType] image, video or file; [msgCount] the unread count on the last message.
 */
@Parcelize
data class ChatMessage(
    var sender_id: String? = null,
    var receiver_id: String? = null,
    var message: String? = null,
    var created_at: @RawValue Any? = null,
    var type: Int = 1,
    var file: CFile? = null,
    var fileType: String? = null,
    var msgCount: Int? = null
) : Parcelable
