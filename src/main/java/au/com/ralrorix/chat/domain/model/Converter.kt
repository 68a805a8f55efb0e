/*
 * Extension functions copy generated client models into chat domain types; the list responses map
 * each payload entry with its element mapper and pass message, result and paginator through
 * unchanged.
 */
package au.com.ralrorix.chat.domain.model

import au.com.ralrorix.client.models.Chat
import au.com.ralrorix.client.models.ChatListResponse
import au.com.ralrorix.client.models.Image
import au.com.ralrorix.client.models.MessageFile
import au.com.ralrorix.client.models.User
import au.com.ralrorix.client.models.UsersSearchFollowersOfUserResponse

fun MessageFile.mapToDomain() = DMessageFile(uuid = uuid, url = url, thumbnailUrl = thumbnailUrl, type = type)
/**
 * Arguments are positional, so their order must follow the CFile constructor's parameter order.
 */
fun DMessageFile.mapToFCMFile() = CFile(url, thumbnailUrl, uuid)
fun Image.mapToDomain() = DImage(id = id, createdAt = createdAt, updatedAt = updatedAt, url = url, localPath = localPath)
/**
 * fullName fills two positional slots with an empty string between them; only email and avatarUrl
 * are passed by name.
 */
fun User.mapToDomain() = CUser(id.toString(), uuid, fullName, "", fullName, email = email, avatarUrl = avatarUrl)
fun au.com.ralrorix.client.models.Paginator.mapToDomain() = Paginator(currentPage = currentPage, perPage = perPage, to = to)
/**
 * A null payload stays null rather than becoming an empty list.
 */
fun ChatListResponse.mapToDomain() = PaginationResponse(
        message = message,
        result = result,
        payload = payload?.map {
            it.mapToDomain()
        },
        paginator = paginator)

/**
 * The domain createdAt is taken from the chat's lastMessageTime.
 */
fun Chat.mapToDomain() = DChat(id = id, creatorId = creatorId, receiverId = receiverId, count = count, unreadCount = unreadCount, unreadId = unreadId, createdAt = lastMessageTime, creator = creator, receiver = receiver)

fun UsersSearchFollowersOfUserResponse.mapToDomain() = PaginationResponse(message = message,
        result = result,
        payload = payload?.map {
            it.mapToDomain()
        },
        paginator = paginator)
