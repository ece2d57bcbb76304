package app.constant

/**
 * The launcher icon named by the app init "appIcon" flag; [data] is the flag's text.
 */
enum class AppIconType(val data: String) {
    BASIC("BASIC"),
    EVENT("EVENT");

    /**
     * The kind of a media item as the server names it in its "type" field.
     */
    enum class MediaType(val value: String) {
        IMAGE("IMAGE"),
        LOTTIE("LOTTIE");

        companion object {
            /**
             * Exact match on value; an unknown or null type gives null.
             */
            fun fromValue(value: String?): MediaType? {
                return entries.find { it.value == value }
            }
        }
    }
}
