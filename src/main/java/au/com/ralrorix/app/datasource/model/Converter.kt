/*
 * Converts generated client models into domain models through mapToDomain extension functions.
 * Each paginated list response becomes a PaginationResponse that carries message, result and
 * paginator over unchanged and maps its payload item by item with the matching item mapper. Item
 * mappers copy fields one to one, renaming some, and convert nested pet, specie, user or
 * blocked-user objects only when these are non-null. The filters response instead gathers three
 * lists into one DFilterList.
 */
package au.com.ralrorix.app.datasource.model

import au.com.ralrorix.app.domain.model.DBlockedUser
import au.com.ralrorix.app.domain.model.DContactUsRequest
import au.com.ralrorix.app.domain.model.DFilterList
import au.com.ralrorix.app.domain.model.DFilters
import au.com.ralrorix.app.domain.model.DGender
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.app.domain.model.DPetPost
import au.com.ralrorix.app.domain.model.DPostTypes
import au.com.ralrorix.app.domain.model.DPushNotification
import au.com.ralrorix.app.domain.model.DReport
import au.com.ralrorix.app.domain.model.DSpecies
import au.com.ralrorix.client.models.BlockedUser
import au.com.ralrorix.client.models.ContactusRequest
import au.com.ralrorix.client.models.Filters
import au.com.ralrorix.client.models.Genders
import au.com.ralrorix.client.models.NotificationAllResponse
import au.com.ralrorix.client.models.Pet
import au.com.ralrorix.client.models.PetAllByUserResponse
import au.com.ralrorix.client.models.PetPost
import au.com.ralrorix.client.models.PetPostsAllByPetResponse
import au.com.ralrorix.client.models.PetPostsAllPostByUserResponse
import au.com.ralrorix.client.models.PetPostsAllResponse
import au.com.ralrorix.client.models.PetPostsFilterPostsResponse
import au.com.ralrorix.client.models.PetPostsFiltersResponse
import au.com.ralrorix.client.models.PetSpecie
import au.com.ralrorix.client.models.PostTypes
import au.com.ralrorix.client.models.PushNotification
import au.com.ralrorix.client.models.Report
import au.com.ralrorix.client.models.UsersBlockedUsersResponse
import au.com.ralrorix.client.models.UsersSearchFollowersOfUserResponse
import au.com.ralrorix.client.models.UsersSearchFollowersResponse
import au.com.ralrorix.client.models.UsersSearchFollowingsOfUserResponse
import au.com.ralrorix.client.models.UsersSearchFollowingsPetsOfUserResponse
import au.com.ralrorix.core.model.DUser
import au.com.ralrorix.core.model.mapToDomain

/**
 * A null payload stays null rather than becoming an empty list, and items keep their order, so a
 * page of three pets gives three DPet entries in the same positions. The other paginated mappers
 * below follow this same shape.
 */
internal fun PetAllByUserResponse.mapToDomain(): PaginationResponse<DPet> {
    return PaginationResponse(
        message = this.message,
        result = this.result,
        payload = this.payload?.map { it.mapToDomain() },
        paginator = this.paginator
    )
}

/**
 * The paginator is handed over as the same Paginator instance, so its contents reach the caller
 * exactly as received.
 */
internal fun PetPostsAllResponse.mapToDomain(): PaginationResponse<DPetPost> {
    return PaginationResponse(
        message = this.message,
        result = this.result,
        payload = this.payload?.map { it.mapToDomain() },
        paginator = this.paginator
    )
}

/**
 * Filtered results go through the same PetPost mapper as the unfiltered list, so both give
 * DPetPost items of the same shape.
 */
internal fun PetPostsFilterPostsResponse.mapToDomain(): PaginationResponse<DPetPost> {
    return PaginationResponse(
        message = this.message,
        result = this.result,
        payload = this.payload?.map { it.mapToDomain() },
        paginator = this.paginator
    )
}

/**
 * Posts for a single pet. Each item's nested pet, if present, is converted again through the Pet
 * mapper.
 */
internal fun PetPostsAllByPetResponse.mapToDomain(): PaginationResponse<DPetPost> {
    return PaginationResponse(
        message = this.message,
        result = this.result,
        payload = this.payload?.map { it.mapToDomain() },
        paginator = this.paginator
    )
}

internal fun PetPostsAllPostByUserResponse.mapToDomain(): PaginationResponse<DPetPost> {
    return PaginationResponse(
        message = this.message,
        result = this.result,
        payload = this.payload?.map { it.mapToDomain() },
        paginator = this.paginator
    )
}

/**
 * Each notification item passes through the PushNotification mapper, which leaves readAt and data
 * as they were.
 */
internal fun NotificationAllResponse.mapToDomain(): PaginationResponse<DPushNotification> {
    return PaginationResponse(
        message = this.message,
        result = this.result,
        payload = this.payload?.map { it.mapToDomain() },
        paginator = this.paginator
    )
}

/**
 * The followers search, followers of a user and followings of a user all give a page of DUser
 * items with the same wrapper fields.
 */
internal fun UsersSearchFollowersResponse.mapToDomain(): PaginationResponse<DUser> {
    return PaginationResponse(
        message = this.message,
        result = this.result,
        payload = this.payload?.map { it.mapToDomain() },
        paginator = this.paginator
    )
}

internal fun UsersSearchFollowersOfUserResponse.mapToDomain(): PaginationResponse<DUser> {
    return PaginationResponse(
        message = this.message,
        result = this.result,
        payload = this.payload?.map { it.mapToDomain() },
        paginator = this.paginator
    )
}

internal fun UsersSearchFollowingsOfUserResponse.mapToDomain(): PaginationResponse<DUser> {
    return PaginationResponse(
        message = this.message,
        result = this.result,
        payload = this.payload?.map { it.mapToDomain() },
        paginator = this.paginator
    )
}

/**
 * Unlike the other user searches, this one gives a page of DPet items rather than DUser.
 */
internal fun UsersSearchFollowingsPetsOfUserResponse.mapToDomain(): PaginationResponse<DPet> {
    return PaginationResponse(
        message = this.message,
        result = this.result,
        payload = this.payload?.map { it.mapToDomain() },
        paginator = this.paginator
    )
}

/**
 * Page of DBlockedUser entries with the usual wrapper fields.
 */
internal fun UsersBlockedUsersResponse.mapToDomain(): PaginationResponse<DBlockedUser> {
    return PaginationResponse(
        message = this.message,
        result = this.result,
        payload = this.payload?.map { it.mapToDomain() },
        paginator = this.paginator
    )
}

/**
 * Unlike the internal mappers, this one is public. A null payload, or a null species, types or
 * gender list, throws a NullPointerException at the !!. Empty lists pass through as empty domain
 * lists.
 */
fun PetPostsFiltersResponse.mapToDomain(): DFilterList {
    return DFilterList(
        specieList = this.payload?.species!!.map { it.mapToDomain() },
        typesList = this.payload?.types!!.map { it.mapToDomain() },
        gendersList = this.payload?.gender!!.map { it.mapToDomain() }
    )
}

/**
 * Nested pet and user are mapped only when present and stay null otherwise. The client field
 * ownerId becomes ownerID.
 */
internal fun PetPost.mapToDomain(): DPetPost {
    // Every field is copied without defaulting or conversion, so a null client field stays null in
    // the domain post.
    return DPetPost(
        id = id,
        name = name,
        caption = caption,
        petId = petId,
        latitude = latitude,
        longitude = longitude,
        mediaUrl = mediaUrl,
        thumbnail = thumbnail,
        address = address,
        ownerID = ownerId,
        shortVideoUrl = shortVideoUrl,
        like = like,
        pet = pet?.mapToDomain(),
        user = user?.mapToDomain(),
        amILiked = amILiked,
        type = type
    )
}

/**
 * Several client names differ from the domain names: id becomes petID, sex becomes gender, review
 * becomes reviews, like becomes likes and specie becomes petSpecie. A missing specie or user
 * leaves that domain field null.
 */
internal fun Pet.mapToDomain(): DPet {
    // Further renames not listed above: userId to userID, avatarUrl to avatarURL, specieId to
    // specieID, additionalInformation to additionalInfo and amIAFollower to amIFollower.
    return DPet(
        petID = id,
        userID = userId,
        name = name,
        avatarURL = avatarUrl,
        specieID = specieId,
        gender = sex,
        age = age,
        breed = breed,
        color = color,
        favouriteFoods = favouriteFoods,
        personality = personality,
        additionalInfo = additionalInformation,
        reviews = review,
        followers = followers,
        likes = like,
        amIFollower = amIAFollower,
        amILiked = amILiked,
        petSpecie = specie?.mapToDomain(),
        user = user?.mapToDomain()
    )
}

/**
 * Called by the Pet mapper for a nested specie. Both icon fields are copied unchanged.
 */
internal fun PetSpecie.mapToDomain(): DSpecies {
    return DSpecies(
        id = id,
        name = name,
        description = description,
        activeIcon = activeIcon,
        inactiveIcon = inactiveIcon
    )
}

/**
 * createdAt and updatedAt are passed through as received, with no parsing or reformatting.
 */
internal fun ContactusRequest.mapToDomain(): DContactUsRequest {
    return DContactUsRequest(
        id = id,
        userId = userId,
        name = name,
        email = email,
        message = message,
        createdAt = createdAt,
        updatedAt = updatedAt
    )
}

/**
 * readAt, data and sentTimeLabel are passed through untouched, so any read state or display label
 * is whatever the client model held.
 */
internal fun PushNotification.mapToDomain(): DPushNotification {
    return DPushNotification(
        id = id,
        uuid = uuid,
        title = title,
        message = message,
        badgeCount = badgeCount,
        data = data,
        readAt = readAt,
        sentTimeLabel = sentTimeLabel,
        navigateTo = navigateTo,
        entityId = entityId,
        createdAt = createdAt
    )
}

/**
 * Copies all nine fields one to one under the same names.
 */
internal fun Report.mapToDomain(): DReport {
    return DReport(
        id = id,
        type = type,
        reportedId = reportedId,
        userId = userId,
        name = name,
        email = email,
        message = message,
        createdAt = createdAt,
        updatedAt = updatedAt
    )
}

/**
 * The Filters, Genders and PostTypes mappers each reduce their model to an id and name pair.
 */
internal fun Filters.mapToDomain(): DFilters{
    return DFilters(
        id = this.id,
        name = this.name
    )
}

internal fun Genders.mapToDomain(): DGender{
    return DGender(
        id = this.id,
        name = this.name
    )
}

internal fun PostTypes.mapToDomain(): DPostTypes{
    return DPostTypes(
        id = this.id,
        name = this.name
    )
}

/**
 * blockedUser is converted only when present. A missing one leaves the domain blockedUser null,
 * while userId and blockedUserId are still copied.
 */
internal fun BlockedUser.mapToDomain(): DBlockedUser{
    return DBlockedUser(
        id = this.id,
        createdAt = this.createdAt,
        updatedAt = this.updatedAt,
        userId = this.userId,
        blockedUserId = this.blockedUserId,
        blockedUser = blockedUser?.mapToDomain()
    )
}
