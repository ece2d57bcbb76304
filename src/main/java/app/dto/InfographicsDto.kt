/*
 * Wraps a list of promotion banner items, each with separate PC and mobile links, as read by Gson.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class InfographicsDto(
    @SerializedName("items") val items: List<BannerItem>? = null
) {
    data class BannerItem(
        @SerializedName("promotionCode") val promotionCode: String? = null,
        @SerializedName("pcUrl") val pcUrl: String? = null,
        @SerializedName("mobileUrl") val mobileUrl: String? = null,
        @SerializedName("imageUrl") val imageUrl: String? = null,
        @SerializedName("title") val title: String? = null
    )
}
