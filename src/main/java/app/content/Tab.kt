package app.content

/**
 * isEmphasis is a String, while isMainHome is a Boolean. Width and version fall back to 0 when a
 * Kotlin constructor call omits them.
 */
data class Tab(
    @Kc.c_2("id") val id: Int,
    @Kc.c_2("title") val title: String,
    @Kc.c_2("isEmphasis") val isEmphasis: String,
    @Kc.c_2("isMainHome") val isMainHome: Boolean,
    @Kc.c_2("mediaType") val mediaType: String?,
    @Kc.c_2("mediaUrl") val mediaUrl: String?,
    @Kc.c_2("subtitle") val subtitle: String?,
    @Kc.c_2("width") val width: Int = 0,
    @Kc.c_2("version") val version: Int = 0
) {
    fun readTabId(): Int = id

    fun readMediaType(): String? = mediaType

    fun readMediaUrl(): String? = mediaUrl

    fun readSubtitle(): String? = subtitle

    fun readTitle(): String = title

    fun readVersion(): Int = version

    fun readWidth(): Int = width

    fun readEmphasis(): String = isEmphasis

    fun readMainHome(): Boolean = isMainHome
}
