/*
 * Maps the display DTO to domain DisplayInfo, turning null subtitle or title into empty strings.
 */
package nordevex

import personalization.NordeVexEntity

fun NordeVexDisplayInfoDto.toDomain() =
    NordeVexEntity.PersonalizationData.Category.Item.DisplayInfo(
        subtitle.orEmpty(),
        title.orEmpty()
    )
