package nordevex

import personalization.NordeVexEntity

/**
 * This copies each field one to one with no defaults or conversions, so nulls, including a null
 * price, reach the Crm unchanged. A field added to the DTO is not carried over unless it is
 * also assigned here.
 */
fun NordeVexCrmDto.toCrmModel(): NordeVexEntity.PersonalizationData.Category.Item.Options.Crm {
    return NordeVexEntity.PersonalizationData.Category.Item.Options.Crm(
        airSearGradCd = airSearchGradeCode,
        airSeatGradNm = airSeatGradeName,
        airlCd = airlineCode,
        airlNm = airlineName,
        arrAptCd = arrivalAirportCode,
        arrAptNm = arrivalAirportName,
        depAptCd = departureAirportCode,
        depAptNm = departureAirportName,
        domeOvrsDvCd = domesticOverseasDivisionCode,
        ldgTypeNm = landingTypeName,
        price = price,
        prodBrndNm = productBrandName,
        rcmnProdCd = recommendedProductCode,
        rcmnProdMinzNm = recommendedProductSubName,
        rcmnProdNm = recommendedProductName,
        resAttrCd = reservationAttributeCode,
        rprsProdCntntUrlAdrs = representativeProductContentUrl
    )
}
