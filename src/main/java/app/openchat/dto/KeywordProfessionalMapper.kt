/*
 * Converts a keyword/professional DTO tree into the matching entity tree, one extension function
 * per level: root, then section, then groups, then chatrooms, then bullet. Each function builds
 * its entity and calls the next level's mapper on its children. The keyword and professional
 * sections share mapCategory, so their groups and chatrooms are converted the same way. The
 * functions are pure and share no state, so they can be called in any order.
 */
package app.openchat.dto

import app.city2.KeywordProfessionalDataEntity

/**
 * A missing keyword or professional section stays null, so the resulting entity may contain
 * neither section.
 */
fun KeywordProfessionalDataDto.mapRoot(): KeywordProfessionalDataEntity =
    KeywordProfessionalDataEntity(
        keyword = keyword?.mapSection(),
        professional = professional?.mapSummary()
    )

/**
 * Lists and texts default to empty. The tooltip stays null when absent, and keepState passes
 * through as-is.
 */
fun KeywordProfessionalDataDto.Keyword.mapSection(): KeywordProfessionalDataEntity.Keyword =
    KeywordProfessionalDataEntity.Keyword(
        groups = groups.orEmpty().map { it.mapCategory() },
        subTitle = subTitle.orEmpty(),
        title = title.orEmpty(),
        tooltip = tooltip?.mapSectionLink(),
        keepState = keepState
    )

/**
 * Both tooltip texts are copied unchanged, nulls included, unlike the section texts that default
 * to empty.
 */
fun KeywordProfessionalDataDto.Keyword.Tooltip.mapSectionLink(): KeywordProfessionalDataEntity.Keyword.Tooltip =
    KeywordProfessionalDataEntity.Keyword.Tooltip(
        tooltipSubTitle = tooltipSubTitle,
        tooltipTitle = tooltipTitle
    )

/**
 * Uses the same defaults as mapSection, but this section has no tooltip to carry over.
 */
fun KeywordProfessionalDataDto.Professional.mapSummary(): KeywordProfessionalDataEntity.Professional =
    KeywordProfessionalDataEntity.Professional(
        groups = groups.orEmpty().map { it.mapCategory() },
        subTitle = subTitle.orEmpty(),
        title = title.orEmpty(),
        keepState = keepState
    )

/**
 * Reads the DTO field chatrooms and fills the entity field chatRooms; a null list gives a group
 * with no rooms.
 */
fun KeywordProfessionalDataDto.Group.mapCategory(): KeywordProfessionalDataEntity.Group =
    KeywordProfessionalDataEntity.Group(
        chatRooms = chatrooms.orEmpty().map { it.mapProfessional() },
        title = title.orEmpty()
    )

/**
 * A null roomId or roomUsersCount becomes 0, so a room sent with no user count ends up with
 * roomUsersCount = 0, the same as a room reported as empty. A missing bullet stays null.
 */
fun KeywordProfessionalDataDto.Group.Chatroom.mapProfessional(): KeywordProfessionalDataEntity.Group.Chatroom =
    KeywordProfessionalDataEntity.Group.Chatroom(
        bullet = bullet?.mapKeyword(),
        roomId = roomId ?: 0,
        roomImageMediumUrl = roomImageMediumUrl.orEmpty(),
        roomName = roomName.orEmpty(),
        roomOwner = roomOwner.orEmpty(),
        roomOwnerImageUrl = roomOwnerImageUrl.orEmpty(),
        roomRecentTime = roomRecentTime.orEmpty(),
        roomUsersCount = roomUsersCount ?: 0
    )

/**
 * bulletType and formulaSetting pass through without defaults.
 */
fun KeywordProfessionalDataDto.Bullet.mapKeyword(): KeywordProfessionalDataEntity.Bullet =
    KeywordProfessionalDataEntity.Bullet(
        bulletName = bulletName.orEmpty(),
        bulletImage = bulletImage.orEmpty(),
        bulletType = bulletType,
        formulaSetting = formulaSetting
    )
