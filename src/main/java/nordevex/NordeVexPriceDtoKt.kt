/*
 * Maps price to domain Price; both amounts stay nullable, a null display type becomes empty and a
 * null flag false.
 */
package nordevex

import personalization.NordeVexEntity

fun NordeVexPriceDto.toDomain() =
    NordeVexEntity.PersonalizationData.Category.Item.Price(
        afterDiscount,
        displayType.orEmpty(),
        isDiscountRateDisplayed ?: false,
        origin
    )
