package au.com.ralrorix.chat.domain.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A chat partner. Screens fill the name and the picture under different names: [full_name] and
 * [avatar_url] are the same values as [fullName] and [avatarUrl], so whichever is set travels in
 * the parcel. [chatMessage] is the last message with this user, if any.
 */
@Parcelize
data class CUser(
    var id: String? = null,
    var uuid: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var fullName: String? = null,
    var email: String? = null,
    var avatarUrl: String? = null,
    var chatMessage: ChatMessage? = null
) : Parcelable {

    var full_name: String?
        get() = fullName
        set(value) {
            fullName = value
        }

    var avatar_url: String?
        get() = avatarUrl
        set(value) {
            avatarUrl = value
        }
}
