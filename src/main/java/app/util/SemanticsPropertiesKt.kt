/*
 * Lets code in a Compose semantics block tag a node with resource ids, colors, a font family, an
 * image value and URLs; each assignment stores the value under its key in that node's semantics
 * configuration.
 */
package app.util

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.font.FontFamily

// Extension properties backed by the keys held in SemanticsKeys.

var SemanticsPropertyReceiver.drawableRes: Int by SemanticsKeys.drawableResKey

var SemanticsPropertyReceiver.lottieJsonUrl: String by SemanticsKeys.lottieJsonUrlKey

/**
 * Still settable, but one id cannot tell background from text; backgroundColorRes, textColorRes
 * and borderColorRes below keep them apart.
 */
@Deprecated(message = "background와 text 색상을 구분하기 위해 backgroundColorRes, textColorRes, borderColorRes 를 사용하시기 바랍니다.")
var SemanticsPropertyReceiver.colorRes: Int by SemanticsKeys.colorResKey

var SemanticsPropertyReceiver.backgroundColorRes: Int by SemanticsKeys.backgroundColorResKey

var SemanticsPropertyReceiver.textColorRes: Int by SemanticsKeys.textColorResKey

var SemanticsPropertyReceiver.borderColorRes: Int by SemanticsKeys.borderColorResKey

var SemanticsPropertyReceiver.stringRes: Int by SemanticsKeys.stringResKey

var SemanticsPropertyReceiver.fontFamily: FontFamily by SemanticsKeys.fontFamilyKey

/**
 * Typed Any, so any kind of image reference fits.
 */
var SemanticsPropertyReceiver.imagePath: Any by SemanticsKeys.imagePathKey

var SemanticsPropertyReceiver.backgroundColor: Color by SemanticsKeys.backgroundColorKey

var SemanticsPropertyReceiver.url: String by SemanticsKeys.urlKey
