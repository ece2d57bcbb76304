/*
 * Holds one tab's settings as read from JSON through Gson, with each SerializedName key matching
 * its property name. Each read method returns its field unchanged. Only width and version have
 * defaults, both zero.
 */
package app.content

import com.google.gson.annotations.SerializedName

data class Tab(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("isEmphasis") val isEmphasis: String,
    @SerializedName("isMainHome") val isMainHome: Boolean,
    @SerializedName("mediaType") val mediaType: String?,
    @SerializedName("mediaUrl") val mediaUrl: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("width") val width: Int = 0,
    @SerializedName("version") val version: Int = 0
) {
    fun readTabId(): Int = id

    fun readMediaType(): String? = mediaType

    fun readMediaUrl(): String? = mediaUrl

    fun readSubtitle(): String? = subtitle

    fun readTitle(): String = title

    fun readVersion(): Int = version

    fun readWidth(): Int = width

    /**
     * isEmphasis is typed String, so the raw text is returned and not a Boolean.
     */
    fun readEmphasis(): String = isEmphasis

    fun readMainHome(): Boolean = isMainHome
}
