/*
 * Holds one chat's participants and unread counters as a Parcelable. writeToParcel and the parcel
 * constructor form a pair that writes and reads the fields in one fixed order, and CREATOR is what
 * Android calls to rebuild instances.
 */
package au.com.ralrorix.chat.domain.model

import android.os.Parcel
import android.os.Parcelable

import au.com.ralrorix.client.models.User

data class DChat(var id: String? = null,
                var creatorId: String? = null,
                var receiverId: String? = null,
                var count: Int? = null,
                var unreadCount: Int? = null,
                var unreadId: String? = null,
                var createdAt: Any? = null,
                var creator: User? = null,
                var receiver: User? = null): Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly; swapping two lines would silently put
     * values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Any::class.java.classLoader),
        parcel.readValue(User::class.java.classLoader) as? User,
        parcel.readValue(User::class.java.classLoader) as? User
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(creatorId)
        parcel.writeString(receiverId)
        parcel.writeValue(count)
        parcel.writeValue(unreadCount)
        parcel.writeString(unreadId)
        // createdAt is typed Any, so it must hold a value Parcel.writeValue can marshal, or
        // writing throws.
        parcel.writeValue(createdAt)
        // User is Serializable, so the participants travel with the chat.
        parcel.writeValue(creator)
        parcel.writeValue(receiver)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DChat> {
        override fun createFromParcel(parcel: Parcel): DChat {
            return DChat(parcel)
        }

        override fun newArray(size: Int): Array<DChat?> {
            return arrayOfNulls(size)
        }
    }
}
