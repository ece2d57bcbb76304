/*
 * Keeps only the media url, using an empty string when it is null.
 */
package nordevex

import personalization.NordeVexEntity

fun NordeVexMediaDto.toDomain() =
    NordeVexEntity.PersonalizationData.Category.Item.Media(
        url.orEmpty()
    )
