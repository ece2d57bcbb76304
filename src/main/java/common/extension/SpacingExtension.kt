package common.extension

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/*
 * Letter spacing in sp, and dp sizes as sp.
 *
 * The letter spacing helpers are the plain conversion: the spacing grows with the user's font
 * scale, as a value.sp would.
 */

/**
 * [this] sp as a letter spacing, e.g. (-0.28).toLetterSpacing() for -0.28sp.
 */
fun Number.toLetterSpacing(): TextUnit = this.toFloat().sp

/**
 * Same as toLetterSpacing(), for callers that write (-0.28).toLetterSpacing.
 */
val Number.toLetterSpacing: TextUnit
    get() = this.toLetterSpacing()

/**
 * [this] sp as a letter spacing.
 */
fun Number.letterSpacingSp(): TextUnit = this.toFloat().sp

/**
 * Same as letterSpacingSp(), for callers that write letterSpacingSp(-0.28).
 */
@JvmName("letterSpacingSpOf")
fun letterSpacingSp(value: Number): TextUnit = value.letterSpacingSp()

/**
 * [value] sp as a letter spacing.
 */
fun getLetterSpacing(value: Number): TextUnit = value.toFloat().sp

/**
 * This dp size as sp: text of that size is drawn as tall as the dp size at every font scale, so
 * the user's font scale is divided out. Reads LocalDensity, so it must be called from a
 * composable.
 */
@Composable
fun Dp.dpToSp(): TextUnit = with(LocalDensity.current) { this@dpToSp.toSp() }

/**
 * [this] dp as sp, see Dp.dpToSp().
 */
@Composable
fun Number.dpToSp(): TextUnit = this.toFloat().dp.dpToSp()
