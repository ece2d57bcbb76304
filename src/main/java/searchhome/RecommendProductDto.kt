/*
 * Holds a recommended-product theme as Gson reads it from JSON. The top level has themeId,
 * themeNm, placeholder and searchBarTooltipYn. A list of product entries sits under the "data"
 * key, each with URLs, price, product code and type, rating and location fields. Both classes only
 * carry values and hold no logic of their own.
 */
package searchhome

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject

data class RecommendProductDto(

    @SerializedName("themeId")
    val themeId: String?,

    @SerializedName("themeNm")
    val themeNm: String?,

    @SerializedName("placeholder")
    val placeholder: String?,

    @SerializedName("searchBarTooltipYn")
    val searchBarTooltipYn: String,

    @SerializedName("data")
    val dataList: List<Data> = emptyList(),

    ) {

    /**
     * Only lwstPrice, prodCd and prodTypeNm are declared non-null. shpnCnt and grade are numeric,
     * while reviewRating and reviewCount stay strings, and logger is kept as an unparsed
     * JsonObject.
     */
    data class Data(

        @SerializedName("detailUrl")
        val detailUrl: String?,

        @SerializedName("imgUrl")
        val imgUrl: String?,

        @SerializedName("lwstPrice")
        val lwstPrice: String,

        @SerializedName("prodCd")
        val prodCd: String,

        @SerializedName("prodType")
        val prodType: String?,

        @SerializedName("prodTypeNm")
        val prodTypeNm: String,

        @SerializedName("title")
        val title: String?,

        @SerializedName("logger")
        val logger: JsonObject?,

        @SerializedName("depAirCd")
        val depAirCd: String?,

        @SerializedName("depAirNm")
        val depAirNm: String?,

        @SerializedName("shpnCnt")
        val shpnCnt: Int?,

        @SerializedName("grade")
        val grade: Float?,

        @SerializedName("reviewRating")
        val reviewRating: String?,

        @SerializedName("reviewCount")
        val reviewCount: String?,

        @SerializedName("cityNm")
        val cityNm: String?,

        @SerializedName("availableNow")
        val availableNow: String?,

        @SerializedName("category")
        val category: String?

        )

}
