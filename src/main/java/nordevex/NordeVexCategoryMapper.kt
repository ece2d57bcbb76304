/*
 * Builds the entity Category from a DTO's items alone, so displayInfo and id are dropped and a
 * null items list becomes an empty one.
 */
package nordevex

import personalization.NordeVexEntity

fun NordeVexCategoryDto.toCategoryModel(): NordeVexEntity.PersonalizationData.Category {
    return NordeVexEntity.PersonalizationData.Category(
        items = items?.map { it.toDomain() }?: listOf()
    )
}
