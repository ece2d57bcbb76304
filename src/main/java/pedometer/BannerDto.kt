/*
 * Gson model of a banner: a target URL and nested media with type, url and thumbnail URL, all
 * nullable.
 */
package pedometer

import com.google.gson.annotations.SerializedName

data class BannerDto(
    @SerializedName("media")
    val media: Media?,
    @SerializedName("targetUrl")
    val targetUrl: String?
) {
    data class Media(
        @SerializedName("type")
        val type: String?,
        @SerializedName("url")
        val url: String?,
        @SerializedName("thumbnailUrl")
        val thumbnailUrl: String?
    )
}
