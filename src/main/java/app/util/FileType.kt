package app.util

/**
 * Kind of file that [ImageFileHelper.createImageFile] makes for a camera capture: the name starts
 * with [prefix] and ends with ".[extension]".
 */
enum class FileType(val prefix: String, val extension: String) {
    IMAGE("JPEG", "jpg"),
    VIDEO("VIDEO", "mp4")
}
