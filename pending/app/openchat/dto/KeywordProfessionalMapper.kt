package app.openchat.dto

import app.city2.KeywordProfessionalDataEntity

/**
 * Null sections stay null rather than becoming empty objects, so callers can tell an absent
 * keyword or professional block from an empty one.
 */
fun KeywordProfessionalDataDto.mapRoot(): KeywordProfessionalDataEntity =
    KeywordProfessionalDataEntity(
        keywordAlias = keywordAlias?.mapSection(),
        professionalAlias = professionalAlias?.mapSummary()
    )

/**
 * Lists and texts default to empty. The tooltip stays null when absent, and keepStateAlias passes
 * through as-is.
 */
fun KeywordProfessionalDataDto.Keyword.mapSection(): KeywordProfessionalDataEntity.Keyword =
    KeywordProfessionalDataEntity.Keyword(
        groupsAlias = groupsAlias.orEmpty().map { it.mapCategory() },
        subTitleAlias = subTitleAlias.orEmpty(),
        titleAlias = titleAlias.orEmpty(),
        tooltipAlias = tooltipAlias?.mapSectionLink(),
        keepStateAlias = keepStateAlias
    )

/**
 * Both tooltip texts are copied unchanged, nulls included.
 */
fun KeywordProfessionalDataDto.Keyword.Tooltip.mapSectionLink(): KeywordProfessionalDataEntity.Keyword.Tooltip =
    KeywordProfessionalDataEntity.Keyword.Tooltip(
        tooltipSubTitleAlias = tooltipSubTitleAlias,
        tooltipTitleAlias = tooltipTitleAlias
    )

fun KeywordProfessionalDataDto.Professional.mapSummary(): KeywordProfessionalDataEntity.Professional =
    KeywordProfessionalDataEntity.Professional(
        groupsAlias = groupsAlias.orEmpty().map { it.mapCategory() },
        subTitleAlias = subTitleAlias.orEmpty(),
        titleAlias = titleAlias.orEmpty(),
        keepStateAlias = keepStateAlias
    )

fun KeywordProfessionalDataDto.Group.mapCategory(): KeywordProfessionalDataEntity.Group =
    KeywordProfessionalDataEntity.Group(
        chatroomsAlias = chatroomsAlias.orEmpty().map { it.mapProfessional() },
        titleAlias = titleAlias.orEmpty()
    )

/**
 * A missing room id or user count becomes 0, so a real 0 cannot be told apart from an absent
 * value.
 */
fun KeywordProfessionalDataDto.Group.Chatroom.mapProfessional(): KeywordProfessionalDataEntity.Group.Chatroom =
    KeywordProfessionalDataEntity.Group.Chatroom(
        bulletAlias = bulletAlias?.mapKeyword(),
        roomIdAlias = roomIdAlias ?: 0,
        roomImageMediumUrlAlias = roomImageMediumUrlAlias.orEmpty(),
        roomNameAlias = roomNameAlias.orEmpty(),
        roomOwnerAlias = roomOwnerAlias.orEmpty(),
        roomOwnerImageUrlAlias = roomOwnerImageUrlAlias.orEmpty(),
        roomRecentTimeAlias = roomRecentTimeAlias.orEmpty(),
        roomUsersCountAlias = roomUsersCountAlias ?: 0
    )

/**
 * bulletTypeAlias and formulaSettingAlias pass through without defaults.
 */
fun KeywordProfessionalDataDto.Bullet.mapKeyword(): KeywordProfessionalDataEntity.Bullet =
    KeywordProfessionalDataEntity.Bullet(
        bulletNameAlias = bulletNameAlias.orEmpty(),
        bulletImageAlias = bulletImageAlias.orEmpty(),
        bulletTypeAlias = bulletTypeAlias,
        formulaSettingAlias = formulaSettingAlias
    )
