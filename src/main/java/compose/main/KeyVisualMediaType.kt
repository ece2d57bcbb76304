/*
 * Maps a type string, ignoring case, to one of two media kinds.
 */
package compose.main

enum class KeyVisualMediaType(val type: String) {
    IMAGE("IMAGE"),
    BRIXHUB("BRIXHUB");

    companion object {
        fun fromType(type: String?): KeyVisualMediaType? {
            // Returns the first entry whose type string matches. For example, "image" gives IMAGE,
            // while a null or unknown string gives null.
            return entries.firstOrNull { it.type.equals(type, ignoreCase = true) }
        }
    }
}
