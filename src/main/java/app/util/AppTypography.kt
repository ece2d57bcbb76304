/*
 * Six single-weight families are created once, when AppTypography is first used, and every
 * property and function below returns one of them instead of building a new family. Callers that
 * use different names for one weight therefore get the very same FontFamily instance, so styles
 * that differ only in the alias they used compare equal.
 */
package app.util

import androidx.compose.ui.text.font.DeviceFontFamilyName
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/**
 * The device's sans-serif font (Roboto on most devices) at one weight. The family holds only that
 * weight, so text set in it is drawn at that weight without a fontWeight of its own.
 */
internal fun sansSerifFamily(weight: FontWeight): FontFamily =
    FontFamily(Font(DeviceFontFamilyName("sans-serif"), weight))

/**
 * The app's font families, one per weight, under the names the screens use for them: body, caption,
 * hint and other running text are regular, labels and buttons medium, titles, headings and
 * emphasis bold. Several names come both as a property and as a function; both give the same
 * family.
 */
object AppTypography {

    // Created once when the object initialises; each one asks the device for its sans-serif font
    // at a single weight, Light (300) in this first case.
    private val lightFamily = sansSerifFamily(FontWeight.Light)
    private val regularFamily = sansSerifFamily(FontWeight.Normal)
    private val mediumFamily = sansSerifFamily(FontWeight.Medium)
    private val semiBoldFamily = sansSerifFamily(FontWeight.SemiBold)
    private val boldFamily = sansSerifFamily(FontWeight.Bold)
    private val extraBoldFamily = sansSerifFamily(FontWeight.ExtraBold)

    /** Lets callers write AppTypography.typography.fontFamily(). */
    val typography: AppTypography get() = this

    // Light (300)
    val light: FontFamily get() = lightFamily
    val lightFont: FontFamily get() = lightFamily
    // Kotlin lets a property and a function share a name, so lightFont and lightFont() both exist
    // and return the same family; lightFont is the only Light name that also has a function form.
    fun lightFont(): FontFamily = lightFamily
    val lightFontFamily: FontFamily get() = lightFamily
    val fontLight: FontFamily get() = lightFamily

    // Regular (400)
    val regular: FontFamily get() = regularFamily
    fun regular(): FontFamily = regularFamily
    val regularFont: FontFamily get() = regularFamily
    fun regularFont(): FontFamily = regularFamily
    val regularFontFamily: FontFamily get() = regularFamily
    fun regularFontFamily(): FontFamily = regularFamily
    val fontRegular: FontFamily get() = regularFamily
    // default(), fontFamily and the body, caption, hint and input names all resolve to
    // regularFamily, so changing that one field changes every one of them.
    fun default(): FontFamily = regularFamily
    val defaultFont: FontFamily get() = regularFamily
    val defaultFontFamily: FontFamily get() = regularFamily
    fun defaultFontFamily(): FontFamily = regularFamily
    // fontFamily and fontFamily() give the regular weight only; no family here holds more than one
    // weight.
    val fontFamily: FontFamily get() = regularFamily
    fun fontFamily(): FontFamily = regularFamily
    val body: FontFamily get() = regularFamily
    fun body(): FontFamily = regularFamily
    val bodyFont: FontFamily get() = regularFamily
    fun bodyFont(): FontFamily = regularFamily
    val bodyFontFamily: FontFamily get() = regularFamily
    fun bodyFontFamily(): FontFamily = regularFamily
    val secondaryFontFamily: FontFamily get() = regularFamily
    fun secondaryFontFamily(): FontFamily = regularFamily
    val subFontFamily: FontFamily get() = regularFamily
    fun contentFamily(): FontFamily = regularFamily
    // caption() exists only as a function; the property forms of the caption names are captionFont
    // and captionFontFamily.
    fun caption(): FontFamily = regularFamily
    val captionFont: FontFamily get() = regularFamily
    val captionFontFamily: FontFamily get() = regularFamily
    val descriptionFont: FontFamily get() = regularFamily
    val descriptionFontFamily: FontFamily get() = regularFamily
    val hintFontFamily: FontFamily get() = regularFamily
    val inputFontFamily: FontFamily get() = regularFamily
    val messageFontFamily: FontFamily get() = regularFamily
    fun messageFontFamily(): FontFamily = regularFamily
    val itemFontFamily: FontFamily get() = regularFamily
    fun nameFontFamily(): FontFamily = regularFamily
    val menuNameFontFamily: FontFamily get() = regularFamily
    val linkFont: FontFamily get() = regularFamily
    val linkFontFamily: FontFamily get() = regularFamily
    val numberFont: FontFamily get() = regularFamily
    val numberFontFamily: FontFamily get() = regularFamily
    fun rangeFontFamily(): FontFamily = regularFamily
    val overlayFontFamily: FontFamily get() = regularFamily
    fun autoNsnStyle(): FontFamily = regularFamily
    // A FontFamily carries no size, so any size the text needs is set by the caller's text style.
    val UXText12Regular: FontFamily get() = regularFamily

    // Medium (500)
    val medium: FontFamily get() = mediumFamily
    fun medium(): FontFamily = mediumFamily
    val mediumFont: FontFamily get() = mediumFamily
    fun mediumFont(): FontFamily = mediumFamily
    val mediumFontFamily: FontFamily get() = mediumFamily
    fun mediumFontFamily(): FontFamily = mediumFamily
    val fontMedium: FontFamily get() = mediumFamily
    // primaryFontFamily is medium, one step heavier than the regular secondaryFontFamily above.
    val primaryFontFamily: FontFamily get() = mediumFamily
    fun primaryFontFamily(): FontFamily = mediumFamily
    fun subtitle(): FontFamily = mediumFamily
    fun subtitleFont(): FontFamily = mediumFamily
    val subtitleFontFamily: FontFamily get() = mediumFamily
    val subTitleFontFamily: FontFamily get() = mediumFamily
    val labelFontFamily: FontFamily get() = mediumFamily
    fun labelFontFamily(): FontFamily = mediumFamily
    val buttonFont: FontFamily get() = mediumFamily
    val buttonFontFamily: FontFamily get() = mediumFamily
    fun buttonFontFamily(): FontFamily = mediumFamily
    // Buttons, badges, labels and subtitles all share this one medium instance.
    val UXTextBtnLarge: FontFamily get() = mediumFamily
    fun actionFont(): FontFamily = mediumFamily
    val badgeFontFamily: FontFamily get() = mediumFamily
    fun badgeFontFamily(): FontFamily = mediumFamily
    /** A focused field's text, one step heavier than the regular text around it. */
    val focusedFont: FontFamily get() = mediumFamily

    // SemiBold (600)
    val semiBold: FontFamily get() = semiBoldFamily
    // SemiBold has only these three names; a new alias for it must return semiBoldFamily to keep
    // sharing the same instance.
    fun semiBold(): FontFamily = semiBoldFamily
    val semiBoldFont: FontFamily get() = semiBoldFamily

    // Bold (700)
    val bold: FontFamily get() = boldFamily
    fun bold(): FontFamily = boldFamily
    val boldFont: FontFamily get() = boldFamily
    fun boldFont(): FontFamily = boldFamily
    val boldFontFamily: FontFamily get() = boldFamily
    fun boldFontFamily(): FontFamily = boldFamily
    val fontBold: FontFamily get() = boldFamily
    // Titles, headers, headings, emphasis and accents share the one bold instance, so a change to
    // boldFamily moves all of them together.
    val title: FontFamily get() = boldFamily
    fun title(): FontFamily = boldFamily
    val titleFont: FontFamily get() = boldFamily
    fun titleFont(): FontFamily = boldFamily
    val titleFontFamily: FontFamily get() = boldFamily
    fun titleFontFamily(): FontFamily = boldFamily
    fun titleFamily(): FontFamily = boldFamily
    val titleKey: FontFamily get() = boldFamily
    val headerFont: FontFamily get() = boldFamily
    fun headerFontFamily(): FontFamily = boldFamily
    fun headingFamily(): FontFamily = boldFamily
    val headlineFontFamily: FontFamily get() = boldFamily
    val emphasis: FontFamily get() = boldFamily
    val emphasisFontFamily: FontFamily get() = boldFamily
    fun emphasisFontFamily(): FontFamily = boldFamily
    val strongFontFamily: FontFamily get() = boldFamily
    val accentFont: FontFamily get() = boldFamily
    /** A selected tab's text; the unselected tabs use [defaultFontFamily]. */
    val selectedFontFamily: FontFamily get() = boldFamily

    // ExtraBold (800)
    fun extraBold(): FontFamily = extraBoldFamily
}
