package app.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * [this] as sp that ignores the user's font scale (the system font size setting): the text is
 * drawn as tall as [this] dp, so 14.nonScaledSp looks the same at every font scale. Reads
 * LocalDensity, so it must be called from a composable.
 */
@get:Composable
val Number.nonScaledSp: TextUnit
    get() = with(LocalDensity.current) { this@nonScaledSp.toFloat().dp.toSp() }

/**
 * Same as [nonScaledSp], for callers that write 14.nonScaledSp().
 */
@Composable
fun Number.nonScaledSp(): TextUnit = this.nonScaledSp

/**
 * Same as [nonScaledSp], for callers that write nonScaledSp(14).
 */
@JvmName("nonScaledSpOf")
@Composable
fun nonScaledSp(value: Number): TextUnit = value.nonScaledSp

/**
 * [this] sp as a font size, scaled by the user's font scale (the plain conversion).
 */
fun Number.toFontSize(): TextUnit = this.toFloat().sp
