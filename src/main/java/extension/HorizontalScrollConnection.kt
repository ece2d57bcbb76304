package extension

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import app.compose.extension.HorizontalNestedScrollConnection
import common.extension.colorValueOrDefault

/**
 * [HorizontalNestedScrollConnection] for callers that pass whether the row can still scroll forward
 * first and backward second.
 */
fun HorizontalScrollConnection(canScrollForward: Boolean, canScrollBackward: Boolean): NestedScrollConnection =
    HorizontalNestedScrollConnection(canScrollBackward = canScrollBackward, canScrollForward = canScrollForward)

/** The colour a "#rrggbb" (or "#aarrggbb") string names; null or unreadable text gives Color.Unspecified. */
fun String?.toComposeColor(): Color = Color.colorValueOrDefault(this)
