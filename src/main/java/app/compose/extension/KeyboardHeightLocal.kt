package app.compose.extension

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The soft keyboard's height where window insets do not report it (below API 30); 0.dp while the
 * keyboard is hidden or nothing provides a height.
 */
val LocalKeyboardHeight = staticCompositionLocalOf<Dp> { 0.dp }
