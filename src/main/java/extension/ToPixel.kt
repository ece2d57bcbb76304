package extension

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/** [this] in pixels at the current density. */
@Composable
fun Dp.toPixel(): Float = with(LocalDensity.current) { this@toPixel.toPx() }
