package app.content

/**
 * Only the Lottie dimensions are nullable. The four String fields are declared non-null.
 */
data class Title(
    @Kc.c_2("type") val type: String,
    @Kc.c_2("url") val url: String,
    @Kc.c_2("thumbnailUrl") val thumbnailUrl: String,
    @Kc.c_2("content") val content: String,
    @Kc.c_2("lottieHeight") val lottieHeight: Int?,
    @Kc.c_2("lottieWidth") val lottieWidth: Int?
) {
    fun readContent(): String = content

    fun readLottieHeight(): Int? = lottieHeight

    fun readLottieWidth(): Int? = lottieWidth

    fun readThumbnailUrl(): String = thumbnailUrl

    fun readType(): String = type

    fun readUrl(): String = url
}
