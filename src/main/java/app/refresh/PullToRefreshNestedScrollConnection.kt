/*
 * Lets a pull-to-refresh indicator follow nested scrolling. Downward drag that the child leaves
 * over after scrolling pulls the indicator down. Upward drag is taken before the child scrolls, to
 * push a visible indicator back. The end of a fling may start a refresh. Both drag paths scale the
 * finger delta by dragMultiplier and pass the change in indicator offset to
 * state.dispatchScrollDelta in a launched coroutine, so the offset changes after the callback
 * returns. Callers must set enabled, refreshThreshold and dragMultiplier; with the defaults,
 * neither scroll callback consumes anything.
 */
package app.refresh

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

class PullToRefreshNestedScrollConnection(
    private val state: RefreshState,
    private val coroutineScope: CoroutineScope,
    private val onRefresh: () -> Unit,
) : NestedScrollConnection {
    var enabled: Boolean = false
    /**
     * Indicator offset a fling must reach to call onRefresh; twice this value caps how far the
     * indicator can be pulled.
     */
    var refreshThreshold = 0.0f
    /**
     * Converts finger pixels to indicator pixels in both directions; at zero, dragDown consumes
     * nothing.
     */
    var dragMultiplier = 0.0f

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        return when {
            !enabled -> Offset.Zero
            // While refreshing, all vertical scroll is consumed, so the child content stays still.
            state.isRefreshing -> Offset(0.0f, available.y)
            source == NestedScrollSource.Drag && available.y < 0 -> dragUp(available)
            else -> Offset.Zero
        }
    }

    fun dragUp(available: Offset): Offset {
        // The swipe counts as in progress only once the indicator is already showing.
        if(state.indicatorOffset > 0.0f) state.isSwipeInProgress = true

        // Clamped at zero so pushing up can only hide the indicator; e.g. y = -40, multiplier 0.5
        // and offset 10 give -10, clamped to 0, so dragConsumed is -10.
        val newOffset = (available.y * dragMultiplier + state.indicatorOffset).coerceAtLeast(0.0f)
        val dragConsumed = newOffset - state.indicatorOffset
        return when {
            state.indicatorOffset > 0.0f -> {
                if (abs(dragConsumed) > 0f) {
                    coroutineScope.launch {
                        state.dispatchScrollDelta(dragConsumed)
                    }
                }
                Offset(0f, available.y)
            }
            abs(dragConsumed) >= 0.5f -> {
                coroutineScope.launch {
                    state.dispatchScrollDelta(dragConsumed)
                }
                Offset(0f, available.y)
            }
            else -> Offset.Zero
        }
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        return when {
            !enabled -> Offset.Zero
            state.isRefreshing -> Offset.Zero
            source == NestedScrollSource.Drag && available.y > 0 -> dragDown(available)
            else -> Offset.Zero
        }
    }

    fun dragDown(available: Offset): Offset {
        state.isSwipeInProgress = true

        // The indicator can be pulled at most to twice the refresh threshold
        val originalDragConsumed = refreshThreshold * 2
        val indicatorOffset = state.indicatorOffset
        if (indicatorOffset >= originalDragConsumed) {
            return Offset.Zero
        }

        // Caps the pull at the limit; e.g. threshold 100 gives a cap of 200, and offset 180 with y
        // = 60 and multiplier 0.5 gives 210, so only 20 is used.
        val dragConsumed = if (available.y * dragMultiplier + indicatorOffset > originalDragConsumed) {
            originalDragConsumed - indicatorOffset
        } else {
            available.y * dragMultiplier
        }
        return if (dragConsumed > 0) {
            coroutineScope.launch {
                state.dispatchScrollDelta(dragConsumed)
            }
            Offset(
                x = 0f,
                y = (if (dragMultiplier > 0) dragConsumed / dragMultiplier else 0f).coerceAtMost(available.y),
            )
        } else {
            Offset.Zero
        }
    }

    override suspend fun onPostFling(
        consumed: Velocity,
        available: Velocity,
    ): Velocity {
        // A refresh starts only if the indicator is at or past the threshold when the fling ends.
        if (enabled && !state.isRefreshing && state.indicatorOffset >= refreshThreshold) {
            onRefresh()
        }

        state.isSwipeInProgress = false

        // While the indicator is still visible, all remaining fling velocity is kept from the
        // parent.
        return if (state.indicatorOffset == 0f) Velocity.Zero else available
    }
}
