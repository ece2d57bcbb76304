/*
 * Gson target for a recommendation's display options, with nested exhibition and tag records; the
 * options mapper copies only part of this into the entity.
 */
package app.recommend

import com.google.gson.annotations.SerializedName

data class RecommendOptionsDto(
    @SerializedName("bgColor")
    val bgColor: String,
    @SerializedName("crm")
    val crm: RecommendCrmDto,
    @SerializedName("exhibition")
    val exhibition: RecommendExhibitionDto,
    @SerializedName("tags")
    val tags: List<RecommendTagDto>,
    @SerializedName("layoutType")
    val layoutType: String,
    @SerializedName("titleColor")
    val titleColor: String,
    @SerializedName("subtitleColor")
    val subtitleColor: String
) {
    /**
     * Exhibition reference; the options mapper leaves it out of the entity.
     */
    data class RecommendExhibitionDto(
        @SerializedName("anchorType")
        val anchorType: String,
        @SerializedName("exhibitionId")
        val exhibitionId: String
    )

    /**
     * One tag's label and link, one per list entry; the mapper also drops these.
     */
    data class RecommendTagDto(
        @SerializedName("name")
        val name: String,
        @SerializedName("url")
        val url: String
    )
}
