/*
 * Builds NordeVexEntity by converting each data entry; a null list becomes empty, and logKey is
 * not kept.
 */
package nordevex

import personalization.NordeVexEntity

fun NordeVexDto.toDomain() =
    NordeVexEntity(
        data?.map { it.toDataModel() } ?: emptyList()
    )
