package app.home2

/**
 * File types the web upload accepts: the camera's own captures (jpg, mp4) and the common gallery
 * formats.
 */
enum class AllowedMimeTypes(val value: String) {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime");

    companion object {
        fun list(): List<String> = entries.map { it.value }
    }
}
