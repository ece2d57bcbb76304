package nordevex

import personalization.NordeVexEntity

/**
 * A missing options stays null; the other parts are always converted, in constructor order.
 */
fun NordeVexItemDto.toDomain() =
    NordeVexEntity.PersonalizationData.Category.Item(
        anchor,
        displayInfo.toDomain(),
        media.toDomain(),
        options?.toDomain(),
        price.toDomain()
    )
