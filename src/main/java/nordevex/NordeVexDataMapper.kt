/*
 * Maps the payload through toCategoryModel, so null categories become an empty list and the other
 * fields are dropped.
 */
package nordevex

import personalization.NordeVexEntity

fun NordeVexDataDto.toDataModel(): NordeVexEntity.PersonalizationData {
    return NordeVexEntity.PersonalizationData(
        categories = categories?.map{ it.toCategoryModel() }?: listOf()
    )
}
