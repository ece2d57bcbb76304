package nordevex

import personalization.NordeVexEntity

/**
 * This copies each field one to one with no defaults or conversions, so nulls, including a null
 * price, reach the Product unchanged. A field added to the DTO is not carried over unless it is
 * also assigned here.
 */
fun NordeVexCrmDto.toCrmModel(): NordeVexEntity.PersonalizationData.Category.Item.Crm.Product {
    return NordeVexEntity.PersonalizationData.Category.Item.Crm.Product(
        airSearchGradeCode = airSearchGradeCode,
        airSeatGradeName = airSeatGradeName,
        airlineCode = airlineCode,
        airlineName = airlineName,
        arrivalAirportCode = arrivalAirportCode,
        arrivalAirportName = arrivalAirportName,
        departureAirportCode = departureAirportCode,
        departureAirportName = departureAirportName,
        domesticOverseasDivisionCode = domesticOverseasDivisionCode,
        landingTypeName = landingTypeName,
        price = price,
        productBrandName = productBrandName,
        recommendedProductCode = recommendedProductCode,
        recommendedProductSubName = recommendedProductSubName,
        recommendedProductName = recommendedProductName,
        reservationAttributeCode = reservationAttributeCode,
        representativeProductContentUrl = representativeProductContentUrl
    )
}
