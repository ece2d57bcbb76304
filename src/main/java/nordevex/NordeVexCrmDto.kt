/*
 * Holds one CRM record as Gson reads it: each SerializedName ties a JSON key to a readable
 * property name, so renaming a property never changes the wire format. Every property is nullable,
 * so a missing key leaves null, and toCrmModel copies all of them unchanged.
 */
package nordevex

import com.google.gson.annotations.SerializedName

/**
 * price is the only non-String field, and a JSON number that is fractional or too large for an Int
 * makes Gson throw rather than round.
 */
data class NordeVexCrmDto(
    @SerializedName("airSearGradCd")
    val airSearchGradeCode: String?,
    @SerializedName("airSeatGradNm")
    val airSeatGradeName: String?,
    @SerializedName("airlCd")
    val airlineCode: String?,
    @SerializedName("airlNm")
    val airlineName: String?,
    @SerializedName("arrAptCd")
    val arrivalAirportCode: String?,
    @SerializedName("arrAptNm")
    val arrivalAirportName: String?,
    @SerializedName("depAptCd")
    val departureAirportCode: String?,
    @SerializedName("depAptNm")
    val departureAirportName: String?,
    @SerializedName("domeOvrsDvCd")
    val domesticOverseasDivisionCode: String?,
    @SerializedName("ldgTypeNm")
    val landingTypeName: String?,
    @SerializedName("price")
    val price: Int?,
    @SerializedName("prodBrndNm")
    val productBrandName: String?,
    @SerializedName("rcmnProdCd")
    val recommendedProductCode: String?,
    @SerializedName("rcmnProdMinzNm")
    val recommendedProductSubName: String?,
    @SerializedName("rcmnProdNm")
    val recommendedProductName: String?,
    @SerializedName("resAttrCd")
    val reservationAttributeCode: String?,
    @SerializedName("rprsProdCntntUrlAdrs")
    val representativeProductContentUrl: String?
)
