package common.ui

import androidx.compose.ui.text.font.FontFamily
import app.util.AppTypography

/**
 * The app's font families under the names these screens use; each is the [AppTypography] family
 * of the same weight (regular, medium, bold or light).
 */
object AppFonts {
    val light: FontFamily get() = AppTypography.light

    val regular: FontFamily get() = AppTypography.regular
    val normal: FontFamily get() = AppTypography.regular
    val fontFamily: FontFamily get() = AppTypography.fontFamily
    val bodyFamily: FontFamily get() = AppTypography.body
    val bodyFont: FontFamily get() = AppTypography.bodyFont
    val bodyFontFamily: FontFamily get() = AppTypography.bodyFontFamily

    val medium: FontFamily get() = AppTypography.medium
    val labelFont: FontFamily get() = AppTypography.labelFontFamily
    val buttonFamily: FontFamily get() = AppTypography.buttonFontFamily

    val bold: FontFamily get() = AppTypography.bold
    val emphasis: FontFamily get() = AppTypography.emphasis
    val title: FontFamily get() = AppTypography.title
    val titleFamily: FontFamily get() = AppTypography.title
    val titleFont: FontFamily get() = AppTypography.titleFont
    val titleFontFamily: FontFamily get() = AppTypography.titleFontFamily
}
