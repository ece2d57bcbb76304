/*
 * Describes the JSON response Gson reads into nested types: a top-level wrapper holds Data, Data
 * holds the list of GarvezaItem entries under "body", and each item holds a list of ImageItem
 * entries. The mapper in GarvezaDtoKt reads data, body and the item fields, but never reads either
 * "now" string.
 */
package taldatec

import api.response.BaseDto
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default so a response missing any key still deserializes.
 * mapGarvezaDto turns the nulls into non-null entity values.
 */
data class GarvezaDto(
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("now")
    val now: String? = null
) : BaseDto() {
    /**
     * Payload under "data". When body is missing or null, the mapper turns it into an empty list,
     * so item consumers never see null.
     */
    data class Data(
        @SerializedName("body")
        val body: List<GarvezaItem>? = null,
        @SerializedName("now")
        val now: String? = null
    ) {
        /**
         * One entry of body. Its start and end times stay raw strings and are not parsed here.
         * When mapped, a missing string becomes "", a missing count becomes 0, and a null or blank
         * liveImageUrl or progressBarColor takes a default.
         */
        data class GarvezaItem(
            @SerializedName("id")
            val id: String? = null,
            @SerializedName("title")
            val title: String? = null,
            @SerializedName("promotionText")
            val promotionText: String? = null,
            @SerializedName("linkUrl")
            val linkUrl: String? = null,
            @SerializedName("liveImageUrl")
            val liveImageUrl: String? = null,
            @SerializedName("type")
            val type: String? = null,
            @SerializedName("images")
            val images: List<ImageItem>? = null,
            @SerializedName("status")
            val status: String? = null,
            @SerializedName("voteStartAt")
            val voteStartAt: String? = null,
            @SerializedName("voteEndAt")
            val voteEndAt: String? = null,
            @SerializedName("drawStartAt")
            val drawStartAt: String? = null,
            @SerializedName("drawEndAt")
            val drawEndAt: String? = null,
            @SerializedName("deductMileage")
            val deductMileage: Int? = null,
            @SerializedName("currentVoteCount")
            val currentVoteCount: Int? = null,
            @SerializedName("purposeVoteCount")
            val purposeVoteCount: Int? = null,
            @SerializedName("progressBarColor")
            val progressBarColor: String? = null,
        )

        /**
         * A pair of image URLs. When mapped, either one becomes "" if it is absent.
         */
        data class ImageItem(
            @SerializedName("bgImageUrl")
            val bgImageUrl: String? = null,
            @SerializedName("focusImageUrl")
            val focusImageUrl: String? = null
        )
    }
}
