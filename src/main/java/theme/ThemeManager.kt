package theme

import androidx.appcompat.app.AppCompatDelegate

/**
 * Sets the app-wide night mode. The mode is one of AppCompatDelegate's MODE_NIGHT_* values, e.g. 1
 * (MODE_NIGHT_NO) keeps every activity in the light theme.
 */
object ThemeManager {
    fun setNightMode(mode: Int) {
        AppCompatDelegate.setDefaultNightMode(mode)
    }
}
