/*
 * Decoded reply holding a message, a success flag and a PushNotification payload; each property
 * stays null when its JSON key is absent.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class NotificationMarkAsReadResponse(

        @Json(name = "message") var message: String? = null,
        @Json(name = "result") var result: Boolean? = null,
        @Json(name = "payload") var payload: PushNotification? = null
)
