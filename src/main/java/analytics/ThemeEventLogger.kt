package analytics

import app.content.Item
import app.crm.MainCrmUseCase

/** The theme component's click tracking. */
object ThemeEventLogger {
    /** A click on the cell at [position] (1-based; null for the more link) of the theme [themeId]. */
    fun logClick(position: Int?, content: Item?, title: String, compId: Int?, themeId: Int?) =
        MainCrmUseCase.trackThemeClick(position, content, title, compId, themeId)
}
