/*
 * Holds the image URL, target URL and name of one banner, each left null when its JSON key is
 * absent.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class BannerDto(
    @SerializedName("imageUrl") val imageUrl: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("name") val name: String? = null
)
