package app.compose.extension

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * Nested scroll connection for a horizontal row or pager inside a horizontally scrolling parent
 * (such as the home tab pager). It receives whether the row could still scroll backward and
 * forward, read when the row was composed.
 *
 * Scroll and fling left over by the row, in a direction the row could still scroll, are kept
 * from the parent, so a swipe or fling that runs into the row's end does not carry on into the
 * parent. Once the row is composed at its end, a swipe further that way goes to the parent.
 * A negative x moves the content forward (toward the end of the row).
 */
class HorizontalNestedScrollConnection(
    private val canScrollBackward: Boolean,
    private val canScrollForward: Boolean
) : NestedScrollConnection {

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        return if (keepsFromParent(available.x)) Offset(available.x, 0f) else Offset.Zero
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        return if (keepsFromParent(available.x)) Velocity(available.x, 0f) else Velocity.Zero
    }

    private fun keepsFromParent(x: Float): Boolean {
        return (x < 0f && canScrollForward) || (x > 0f && canScrollBackward)
    }
}

/** The same connection under the name the pager callers use. */
typealias PagerNestedScrollConnection = HorizontalNestedScrollConnection

/** The same connection under the name the lazy-row callers use. */
typealias LazyRowNestedScrollConnection = HorizontalNestedScrollConnection
