package nordevex

import Kc.c_2

/**
 * Every field is nullable, and toCrmModel copies each one as is, so a missing value stays null in
 * the model. price is the only numeric field; all others are strings.
 */
data class NordeVexCrmDto(
    @c_2("airSearGradCd")
    val airSearchGradeCode: String?,
    @c_2("airSeatGradNm")
    val airSeatGradeName: String?,
    @c_2("airlCd")
    val airlineCode: String?,
    @c_2("airlNm")
    val airlineName: String?,
    @c_2("arrAptCd")
    val arrivalAirportCode: String?,
    @c_2("arrAptNm")
    val arrivalAirportName: String?,
    @c_2("depAptCd")
    val departureAirportCode: String?,
    @c_2("depAptNm")
    val departureAirportName: String?,
    @c_2("domeOvrsDvCd")
    val domesticOverseasDivisionCode: String?,
    @c_2("ldgTypeNm")
    val landingTypeName: String?,
    @c_2("price")
    val price: Int?,
    @c_2("prodBrndNm")
    val productBrandName: String?,
    @c_2("rcmnProdCd")
    val recommendedProductCode: String?,
    @c_2("rcmnProdMinzNm")
    val recommendedProductSubName: String?,
    @c_2("rcmnProdNm")
    val recommendedProductName: String?,
    @c_2("resAttrCd")
    val reservationAttributeCode: String?,
    @c_2("rprsProdCntntUrlAdrs")
    val representativeProductContentUrl: String?
)
