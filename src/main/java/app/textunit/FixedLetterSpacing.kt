package app.textunit

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * [value] sp as a letter spacing that ignores the user's font scale (the system font size
 * setting): the spacing stays [value] dp wide at every font scale, to go with text whose size is
 * fixed the same way. Reads LocalDensity, so it must be called from a composable.
 */
@Composable
fun fixedLetterSpacing(value: Number): TextUnit = with(LocalDensity.current) { value.toFloat().dp.toSp() }

/**
 * Same as fixedLetterSpacing(value), for callers that write (-0.34).fixedLetterSpacing().
 */
@JvmName("fixedLetterSpacingOf")
@Composable
fun Number.fixedLetterSpacing(): TextUnit = fixedLetterSpacing(this)
