/*
 * Gson-mapped media entry with a type string, URLs, a key, an optional ratio and optional pixel
 * dimensions.
 */
package app.content

import app.constant.AppIconType
import com.google.gson.annotations.SerializedName

data class Media(
    @SerializedName("thumbnailUrl") val thumbnailUrl: Any?,
    @SerializedName("type") val type: String,
    @SerializedName("url") val url: String,
    @SerializedName("key") val key: String,
    @SerializedName("ratio") val ratio: Ratio?,
    @SerializedName("width") val width: Int?,
    @SerializedName("height") val height: Int?,
) {
    /**
     * Not stored: each read recomputes it from type through AppIconType.MediaType.fromValue, and
     * the result is nullable.
     */
    val mediaType: AppIconType.MediaType?
        get() = AppIconType.MediaType.fromValue(type)
}
