/*
 * Gson model of a three-level planner recommendation: a top-level url and index wrap per-city
 * groups, and each group lists planners. Every property is nullable with a null default, so absent
 * JSON keys leave null instead of failing.
 */
package dto

import com.google.gson.annotations.SerializedName

data class RecommendPlannersDto(
    @SerializedName("url") val url: String? = null,
    @SerializedName("index") val index: Int? = null,
    @SerializedName("contents") val contents: List<ContentDto>? = null
){

    /**
     * Per-city group linking to more planners through moreUrl.
     */
    data class ContentDto(
        @SerializedName("city") val city: String? = null,
        @SerializedName("moreUrl") val moreUrl: String? = null,
        @SerializedName("planners") val planners: List<Planner>? = null
    ){

        data class Planner(
            @SerializedName("title") val title: String? = null,
            @SerializedName("routeMap") val routeMap: String? = null,
            @SerializedName("thumbnail") val thumbnail: String? = null,
            @SerializedName("nickname") val nickname: String? = null,
            @SerializedName("profile") val profile: String? = null,
            @SerializedName("location") val location: String? = null,
            @SerializedName("detailUrl") val detailUrl: String? = null,
            @SerializedName("viewCount") val viewCount: String? = null,
            @SerializedName("copyCount") val copyCount: String? = null,
            @SerializedName("code") val code: Int? = null
        )
    }
}
