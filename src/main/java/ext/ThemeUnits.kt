package ext

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import app.compose.extension.toAnnotatedString
import common.extension.letterSpacingSp

/** This value in sp as a letter spacing. */
val Number.spacingSp: TextUnit get() = letterSpacingSp()

/** This size in whole pixels. */
@Composable
fun Dp.toPixel(): Int = with(LocalDensity.current) { this@toPixel.roundToPx() }

/** This HTML text without its markup. */
fun String.toPlainText(): String = toAnnotatedString().text
