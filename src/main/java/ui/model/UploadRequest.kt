/*
 * Holds the raw strings of an upload request and maps them to enums by exact match on each entry's
 * value.
 */
package ui.model

data class UploadRequest(
    val from: String,
    val to: String,
    val type: String,
    val resultCallback: String,
) {
    fun findFromSource() = UploadSource.entries.find { it.value == from }

    fun findToTarget() = UploadTarget.entries.find { it.value == to }

    /**
     * No match falls back to ALL, so type "gif" gives ALL, while the from and to lookups return
     * null instead.
     */
    fun findTypeOrAll() = MediaFilter.entries.find { it.value == type } ?: MediaFilter.ALL

    enum class UploadSource(val value: String) {
        MEDIA("media"),
        CAMERA("camera"),
    }

    enum class UploadTarget(val value: String) {
        CYNODOR("cynodor"),
    }

    enum class MediaFilter(val value: String) {
        ALL("all"),
        IMAGE("image"),
        VIDEO("video"),
    }
}
