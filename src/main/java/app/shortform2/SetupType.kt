/*
 * Maps a setup type string to its enum entry.
 */
package app.shortform2

enum class SetupType(val setupType: String) {
    DEFAULT(""),
    THEME("theme"),
    ;

    companion object {
        fun fromSetupType(setupType: String?): SetupType {
            // A null or unmatched string falls back to DEFAULT.
            return entries.firstOrNull { it.setupType == setupType } ?: DEFAULT
        }
    }
}
