/*
 * Holds one device record decoded from JSON. Each @Json name maps a snake_case key to a camelCase
 * property. Every property is a nullable var defaulting to null, so missing keys decode to null
 * and instances can be built empty and filled in later. Timestamps stay raw strings.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

/**
 * As a data class, equality compares all twelve properties, so devices differing only in updatedAt
 * are unequal.
 */
data class Device(
    @Json(name = "id") var id: Int? = null,
    @Json(name = "device_id") var deviceId: String? = null,
    @Json(name = "device_type") var deviceType: String? = null,
    @Json(name = "device_push_token") var devicePushToken: String? = null,
    @Json(name = "user_id") var userId: Int? = null,
    @Json(name = "access_token") var accessToken: String? = null,
    @Json(name = "access_token_expires_at") var accessTokenExpiresAt: String? = null,
    @Json(name = "latest_ip_address") var latestIpAddress: String? = null,
    @Json(name = "created_at") var createdAt: String? = null,
    @Json(name = "updated_at") var updatedAt: String? = null,
    @Json(name = "is_subscribed_to_all_devices_topic") var isSubscribedToAllDevicesTopic: Boolean? = null,
    @Json(name = "is_subscribed_to_device_type_topic") var isSubscribedToDeviceTypeTopic: Boolean? = null
)
