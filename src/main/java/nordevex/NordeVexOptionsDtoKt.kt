/*
 * Maps options to domain Options, passing null when crm is absent.
 */
package nordevex

import personalization.NordeVexEntity

fun NordeVexOptionsDto.toDomain() =
    NordeVexEntity.PersonalizationData.Category.Item.Options(
        crm?.toCrmModel()
    )
