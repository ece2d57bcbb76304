/*
 * Describes a title element parsed from JSON via Gson: type, url, thumbnail url and text content
 * are non-null, while lottie height and width are nullable. Each read method returns its field
 * unchanged.
 */
package app.content

import com.google.gson.annotations.SerializedName

data class Title(
    @SerializedName("type") val type: String,
    @SerializedName("url") val url: String,
    @SerializedName("thumbnailUrl") val thumbnailUrl: String,
    @SerializedName("content") val content: String,
    @SerializedName("lottieHeight") val lottieHeight: Int?,
    @SerializedName("lottieWidth") val lottieWidth: Int?
) {
    fun readContent(): String = content

    fun readLottieHeight(): Int? = lottieHeight

    fun readLottieWidth(): Int? = lottieWidth

    fun readThumbnailUrl(): String = thumbnailUrl

    fun readType(): String = type

    fun readUrl(): String = url
}
