package app.content

import app.constant.AppIconType
import app.json.JsonName

data class Media(
    @JsonName("thumbnailUrl") val thumbnailUrl: Any?,
    @JsonName("type") val type: String,
    @JsonName("url") val url: String,
    @JsonName("key") val key: String,
    @JsonName("ratio") val ratio: Ratio?,
    @JsonName("width") val width: Int?,
    @JsonName("height") val height: Int?,
) {
    /**
     * Looked up from type on every read, and null when fromValue finds no MediaType for it.
     */
    val mediaType: AppIconType.MediaType?
        get() = AppIconType.MediaType.fromValue(type)
}
