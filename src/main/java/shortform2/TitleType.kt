/*
 * Parses a title type string into TitleType; "bg" gives BACKGROUND, and null or unknown strings
 * give NONE.
 */
package shortform2

enum class TitleType(val type: String) {
    NONE(""),
    TEXT("text"),
    BACKGROUND("bg");

    companion object {
        fun fromType(type: String?): TitleType {
            return entries.find { it.type == type } ?: NONE
        }
    }
}
