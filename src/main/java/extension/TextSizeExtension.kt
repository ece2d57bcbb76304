package extension

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * [this] as sp that ignores the user's font scale (the system font size setting): the text is
 * drawn as tall as [this] dp at every font scale. Reads LocalDensity, so it must be called from a
 * composable.
 */
@Composable
fun Number.toFixedSp(): TextUnit = with(LocalDensity.current) { this@toFixedSp.toFloat().dp.toSp() }

/**
 * Same as [toFixedSp]: [this] as sp that ignores the user's font scale.
 */
@Composable
fun Number.toNonScaledSp(): TextUnit = this.toFixedSp()

/**
 * [this] sp, scaled by the user's font scale (the plain conversion).
 */
fun Number.toTextUnit(): TextUnit = this.toFloat().sp
