package util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/*
 * Text sizes from plain numbers.
 *
 * The "fixed" helpers divide out the user's font scale (the system font size setting), so the
 * text keeps the size it has at scale 1: 14.fixedSp is drawn 14dp tall at any font scale. They read
 * LocalDensity, so they must be called from a composable.
 *
 * The other helpers are the plain conversion (value.sp): the text grows and shrinks with the
 * user's font scale.
 */

/**
 * [this] as sp that ignores the user's font scale: the same size as [this] dp.
 */
@get:Composable
val Number.fixedSp: TextUnit
    get() = with(LocalDensity.current) { this@fixedSp.toFloat().dp.toSp() }

/**
 * Same as [fixedSp], for callers that write 14.fixedSp().
 */
@Composable
fun Number.fixedSp(): TextUnit = this.fixedSp

/**
 * Same as [fixedSp], for callers that write fixedSp(14).
 */
@JvmName("fixedSpOf")
@Composable
fun fixedSp(value: Number): TextUnit = value.fixedSp

/**
 * A decimal value as sp that ignores the user's font scale, e.g. a letter spacing of -0.3.
 */
@Composable
fun fixedSpDecimal(value: Double): TextUnit = value.fixedSp

/**
 * [value] em. An em is a share of the text's own font size, so it keeps its size whenever the font
 * size does.
 */
fun fixedEm(value: Double): TextUnit = value.em

/**
 * [value] sp, scaled by the user's font scale.
 */
fun textSp(value: Number): TextUnit = value.toFloat().sp

/**
 * Same as textSp(value), for callers that write 14.textSp().
 */
@JvmName("textSpOf")
fun Number.textSp(): TextUnit = textSp(this)

/**
 * [this] sp, scaled by the user's font scale.
 */
val Number.txtSp: TextUnit
    get() = this.toFloat().sp

/**
 * [this] sp, scaled by the user's font scale.
 */
fun Number.toTextSp(): TextUnit = this.toFloat().sp

/**
 * A decimal value as sp, scaled by the user's font scale.
 */
fun Double.toSpDecimal(): TextUnit = this.toFloat().sp

/**
 * [this] sp, scaled by the user's font scale.
 */
fun Number.scaledSp(): TextUnit = this.toFloat().sp

/**
 * [this] sp, scaled by the user's font scale.
 */
fun Number.sp(): TextUnit = this.toFloat().sp

/**
 * [this] sp as a text size, scaled by the user's font scale.
 */
fun Number.textSize(): TextUnit = this.toFloat().sp

/**
 * Same as [textSize], for callers that write 14.toTextSize().
 */
fun Number.toTextSize(): TextUnit = this.textSize()

/**
 * [value] sp as a text size, scaled by the user's font scale.
 */
fun textSizeOf(value: Number): TextUnit = value.toFloat().sp

/**
 * [value] sp as a font size, scaled by the user's font scale.
 */
fun fontSizeOf(value: Number): TextUnit = value.toFloat().sp

/**
 * [this] sp as a letter spacing, scaled by the user's font scale.
 */
val Number.letterSp: TextUnit
    get() = this.toFloat().sp

/**
 * [value] sp as a letter spacing, scaled by the user's font scale.
 */
fun letterSpacingOf(value: Number): TextUnit = value.toFloat().sp
