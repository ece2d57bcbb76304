package app.recommend

import Kc.c_2

/**
 * Every property is non-nullable with no default, so all seven values are required to construct
 * this, including nested exhibition and tags.
 */
data class RecommendOptionsDto(
    @c_2("bgColor")
    val bgColor: String,
    @c_2("crm")
    val crm: RecommendCrmDto,
    @c_2("exhibition")
    val exhibition: RecommendExhibitionDto,
    @c_2("tags")
    val tags: List<RecommendTagDto>,
    @c_2("layoutType")
    val layoutType: String,
    @c_2("titleColor")
    val titleColor: String,
    @c_2("subtitleColor")
    val subtitleColor: String
) {
    data class RecommendExhibitionDto(
        @c_2("anchorType")
        val anchorType: String,
        @c_2("exhibitionId")
        val exhibitionId: String
    )

    data class RecommendTagDto(
        @c_2("name")
        val name: String,
        @c_2("url")
        val url: String
    )
}
