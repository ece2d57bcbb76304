package extension

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import common.extension.colorValueOrDefault

/** Keeps the content clear of a display cutout at the screen's sides. */
@Composable
fun Modifier.screenPadding(): Modifier = this.windowInsetsPadding(WindowInsets.displayCutout.only(WindowInsetsSides.Horizontal))

/** As tall as the status bar, for a strip drawn behind it. */
@Composable
fun Modifier.statusBarHeight(): Modifier = this.windowInsetsTopHeight(WindowInsets.statusBars)

/** The colour a "#rrggbb" (or "#aarrggbb") string names; an unreadable string gives Color.Unspecified. */
fun String.toColor(): Color = Color.colorValueOrDefault(this)
