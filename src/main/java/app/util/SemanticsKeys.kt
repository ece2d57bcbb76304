package app.util

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.text.font.FontFamily

/**
 * Semantics keys that record which resource, color, font or URL an element draws, so UI tests can
 * read it from the semantics tree. The extension properties in SemanticsPropertiesKt.kt
 * (drawableRes, textColorRes, imagePath, ...) are backed by these keys.
 */
object SemanticsKeys {
    val drawableResKey = SemanticsPropertyKey<Int>("DrawableRes")
    val lottieJsonUrlKey = SemanticsPropertyKey<String>("LottieJsonUrl")
    val colorResKey = SemanticsPropertyKey<Int>("ColorRes")
    val backgroundColorResKey = SemanticsPropertyKey<Int>("BackgroundColorRes")
    val textColorResKey = SemanticsPropertyKey<Int>("TextColorRes")
    val borderColorResKey = SemanticsPropertyKey<Int>("BorderColorRes")
    val stringResKey = SemanticsPropertyKey<Int>("StringRes")
    val fontFamilyKey = SemanticsPropertyKey<FontFamily>("FontFamily")

    /** Holds a URL or a drawable resource id, whichever the image was loaded from. */
    val imagePathKey = SemanticsPropertyKey<Any>("ImagePath")
    val backgroundColorKey = SemanticsPropertyKey<Color>("BackgroundColor")
    val urlKey = SemanticsPropertyKey<String>("Url")
}
