package pedometer

/**
 * Every field is nullable, so consumers must handle null for each one.
 */
data class BannerDto(
    @Kc.c_2("media")
    val media: Media?,
    @Kc.c_2("targetUrl")
    val targetUrl: String?
) {
    data class Media(
        @Kc.c_2("type")
        val type: String?,
        @Kc.c_2("url")
        val url: String?,
        @Kc.c_2("thumbnailUrl")
        val thumbnailUrl: String?
    )
}
