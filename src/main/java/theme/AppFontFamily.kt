package theme

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import app.util.AppTypography
import app.util.sansSerifFamily

/**
 * The app's font families under the names these screens use; each is the [AppTypography] family
 * of the same weight, and [heavy] is the black (900) weight of the same font.
 */
object AppFontFamily {
    val regular: FontFamily get() = AppTypography.regular
    val body: FontFamily get() = AppTypography.body
    val medium: FontFamily get() = AppTypography.medium
    val label: FontFamily get() = AppTypography.labelFontFamily
    val semiBold: FontFamily get() = AppTypography.semiBold
    val bold: FontFamily get() = AppTypography.bold
    val emphasis: FontFamily get() = AppTypography.emphasis
    val heading: FontFamily get() = AppTypography.headlineFontFamily
    val extraBold: FontFamily get() = AppTypography.extraBold()
    val heavy: FontFamily = sansSerifFamily(FontWeight.Black)
}
