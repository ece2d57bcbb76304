package app.compose.extension

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The soft keyboard's height in pixels, for ImePaddingCompatModifier on API 29 and below, where
 * imePadding() doesn't apply; 0 where no screen provides it.
 */
val LocalExpression = staticCompositionLocalOf<MutableIntState> { mutableIntStateOf(0) }
