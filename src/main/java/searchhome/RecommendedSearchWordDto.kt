/*
 * Gson fills a recommended-search theme from JSON by the serialized names: display order, theme id
 * and name, and a list of keyword items, each with an image, keyword, search URL and optional
 * logger.
 */
package searchhome

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * 추천 검색어 DTO
 */
data class RecommendedSearchWordDto(
    @SerializedName("displayOrder")
    val displayOrder: Int,

    @SerializedName("recommendList")
    val recommendList: List<Recommend>,

    @SerializedName("themeId")
    val themeId: Int,

    @SerializedName("themeNm")
    val themeNm: String
) {
    /**
     * logger is nullable and kept as an untyped Gson JsonObject, so its contents are passed on
     * without being parsed.
     */
    data class Recommend(
        @SerializedName("imgUrl")
        val imgUrl: String,

        @SerializedName("renderingKeyword")
        val renderingKeyword: String,

        @SerializedName("searchUrl")
        val searchUrl: String,

        @SerializedName("logger")
        val logger: JsonObject?
    )
}
