/*
 * Converts users between the client User, presentation PUser and domain DUser models, and turns a
 * client success response into Success. Constructor arguments are passed by position, so their
 * order must match each class's parameters.
 */
package au.com.ralrorix.core.model

import au.com.ralrorix.client.models.SuccessResponse
import au.com.ralrorix.client.models.User
import au.com.ralrorix.models.Success

fun User.mapToDomain() = DUser(
    id, uuid, email, phone, aboutMe, avatarUrl, status, fullName, followingsCount, followersCount,
    followingsUsersCount, followingsPetsCount, amIAFollower, address, accessToken
)

/**
 * Uses loginId when email is null and userName when fullName is null. The device fields and
 * password are not constructor parameters, so they are set after construction.
 */
fun PUser.mapToDomain() = DUser(
    id, uuid, email ?: loginId, phone, aboutMe, avatarUrl, status, fullName ?: userName, followingsCount, followersCount,
    followingUsersCount, followingsPetsCount, amIFollower, address, accessToken
).let {
    it.deviceId = this.deviceId
    it.deviceType = this.deviceType
    it.devicePushToken = this.devicePushToken
    it.password = this.password
    it
}

fun DUser.mapToPresentation() = PUser(
    id, uuid, email, phone, aboutMe, avatarUrl, status, fullName, followingsCount, followersCount,
    followingUsersCount, followingsPetsCount, amIFollower, address, accessToken
).let {
    it.deviceId = this.deviceId
    it.deviceType = this.deviceType
    it.devicePushToken = this.devicePushToken
    it.password = this.password
    it
}

fun SuccessResponse.mapToDataSource() = Success(message, result, payload)

/**
 * Without these JVM names, each wrapper would compile to the same static signature as its matching
 * extension function.
 */
@JvmName("mapPUserToDomain")
fun mapToDomain(user: PUser) = user.mapToDomain()

@JvmName("mapDUserToPresentation")
fun mapToPresentation(user: DUser) = user.mapToPresentation()
