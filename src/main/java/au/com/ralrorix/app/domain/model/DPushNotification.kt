/*
 * Carries one push notification's fields as a value that can pass between Android components
 * through a Parcel.
 */
package au.com.ralrorix.app.domain.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Every property is nullable with a null default, so an empty instance can be built and filled in
 * later.
 */
@Parcelize
data class DPushNotification(
        var id: Int? = null,

        var uuid: String? = null,

        var title: String? = null,

        var message: String? = null,

        var badgeCount: Int? = null,

        var data: String? = null,

        var readAt: String? = null,

        var sentTimeLabel: String? = null,

        var navigateTo: String? = null,

        var entityId: Int? = null,

        var createdAt: String? = null
): Parcelable
