package theme

import androidx.compose.ui.text.font.FontFamily
import app.util.AppTypography

/**
 * The app's font families under the names these screens use; each is the [AppTypography] family
 * of the same weight.
 */
object AppFont {
    val light: FontFamily get() = AppTypography.light
    val regular: FontFamily get() = AppTypography.regular
    val bodyFont: FontFamily get() = AppTypography.bodyFont
    val medium: FontFamily get() = AppTypography.medium
    val labelFont: FontFamily get() = AppTypography.labelFontFamily
    val bold: FontFamily get() = AppTypography.bold
    val titleFont: FontFamily get() = AppTypography.titleFont
}
