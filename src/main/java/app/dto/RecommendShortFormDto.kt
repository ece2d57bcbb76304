package app.dto

import Kc.c_2

/**
 * Every field defaults to null, so callers must handle any being absent. The shortForms property
 * uses the key "shortples", not its own name.
 */
data class RecommendShortFormDto(
    @c_2("city")
    val city: String? = null,
    @c_2("moreUrl")
    val moreUrl: String? = null,
    @c_2("shortples")
    val shortForms: List<ShortFormDto>? = null,
) {
    data class ShortFormDto(
        @c_2("product")
        val product: ShortFormProductDto? = null,
        @c_2("tags")
        val tags: List<String>? = null,
        @c_2("thumbnail")
        val thumbnail: String? = null,
        @c_2("title")
        val title: String? = null,
        @c_2("viewCount")
        val viewCount: Int? = null,
        @c_2("url")
        val url : String? = null,
        @c_2("id")
        val id : String? = null,
    ) {
        /**
         * isPrice is nullable, so null stays distinct from false.
         */
        data class ShortFormProductDto(
            @c_2("description")
            val description: String? = null,
            @c_2("name")
            val name: String? = null,
            @c_2("thumbnail")
            val thumbnail: String? = null,
            @c_2("isPrice")
            val isPrice: Boolean? = null,
        )
    }
}
