/*
 * Gson maps this payload of banner entries and recommended keyword names, binding each snake_case
 * JSON key to a camelCase property through SerializedName.
 */
package chatroom

import com.google.gson.annotations.SerializedName

data class BannerAndRecommendKeywordsDto(
    @SerializedName("banners_list")
    val bannersList: List<Banners>,
    @SerializedName("recommendations_list")
    val recommendationsList: List<Recommendations>
) {
    /**
     * Banners are kept in the order received; displayOrder is only carried as a value, not applied
     * here.
     */
    data class Banners(
        @SerializedName("display_order")
        val displayOrder: Int,
        @SerializedName("image_url")
        val imageUrl: String,
        @SerializedName("landing_url")
        val landingUrl: String
    )

    data class Recommendations(
        @SerializedName("name")
        val name: String
    )
}
