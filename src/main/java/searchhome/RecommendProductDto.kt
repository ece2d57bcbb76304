package searchhome

import Kc.c_2
import com.google.gson.m_2

/**
 * searchBarTooltipYn is non-null, unlike the theme fields. dataList defaults to empty when omitted
 * at construction.
 */
data class RecommendProductDto(

    @c_2("themeId")
    val themeId: String?,

    @c_2("themeNm")
    val themeNm: String?,

    @c_2("placeholder")
    val placeholder: String?,

    @c_2("searchBarTooltipYn")
    val searchBarTooltipYn: String,

    @c_2("data")
    val dataList: List<Data> = emptyList(),

    ) {

    /**
     * Only lwstPrice, prodCd and prodTypeNm are non-null. Price, rating and review count are
     * strings, while grade is a Float and shpnCnt an Int.
     */
    data class Data(

        @c_2("detailUrl")
        val detailUrl: String?,

        @c_2("imgUrl")
        val imgUrl: String?,

        @c_2("lwstPrice")
        val lwstPrice: String,

        @c_2("prodCd")
        val prodCd: String,

        @c_2("prodType")
        val prodType: String?,

        @c_2("prodTypeNm")
        val prodTypeNm: String,

        @c_2("title")
        val title: String?,

        @c_2("logger")
        val logger: m_2?,

        @c_2("depAirCd")
        val depAirCd: String?,

        @c_2("depAirNm")
        val depAirNm: String?,

        @c_2("shpnCnt")
        val shpnCnt: Int?,

        @c_2("grade")
        val grade: Float?,

        @c_2("reviewRating")
        val reviewRating: String?,

        @c_2("reviewCount")
        val reviewCount: String?,

        @c_2("cityNm")
        val cityNm: String?,

        @c_2("availableNow")
        val availableNow: String?,

        @c_2("category")
        val category: String?

        )

}
