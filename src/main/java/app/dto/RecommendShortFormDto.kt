/*
 * Models a recommended short-form video response that Gson parses from JSON: a city and a
 * more-link wrapping a list of clips, and each clip may carry one product. Every property is
 * nullable and defaults to null, so a key missing from the JSON leaves its property null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the clip list from the JSON key "shortples", not "shortForms", so renaming the
 * property is safe but changing the annotation is not.
 */
data class RecommendShortFormDto(
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("moreUrl")
    val moreUrl: String? = null,
    @SerializedName("shortples")
    val shortForms: List<ShortFormDto>? = null,
) {
    data class ShortFormDto(
        @SerializedName("product")
        val product: ShortFormProductDto? = null,
        @SerializedName("tags")
        val tags: List<String>? = null,
        @SerializedName("thumbnail")
        val thumbnail: String? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("viewCount")
        val viewCount: Int? = null,
        @SerializedName("url")
        val url : String? = null,
        @SerializedName("id")
        val id : String? = null,
    ) {
        data class ShortFormProductDto(
            @SerializedName("description")
            val description: String? = null,
            @SerializedName("name")
            val name: String? = null,
            @SerializedName("thumbnail")
            val thumbnail: String? = null,
            @SerializedName("isPrice")
            val isPrice: Boolean? = null,
        )
    }
}
