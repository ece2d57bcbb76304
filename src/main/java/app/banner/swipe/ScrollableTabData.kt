/*
 * Keeps a horizontally scrolling tab row scrolled so the selected tab is visible. After each
 * layout, the caller passes the measured tab positions and the selected index to onLaidOut. Only
 * when the selection has changed, onLaidOut computes a target offset and animates the shared
 * ScrollState toward it.
 */
package app.banner.swipe

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollableTabData(
    private val scrollState: ScrollState,
    private val coroutineScope: CoroutineScope,
    private val centered: Boolean
) {
    /**
     * This starts as null, so the first layout always scrolls. Later calls with the same index do
     * nothing, even if the tab positions have moved.
     */
    private var lastSelectedIndex: Int? = null

    private fun calculateTabOffset(
        tab: HanaTabPosition,
        density: Density,
        edgeOffset: Int,
        tabPositions: List<HanaTabPosition>,
        centered: Boolean
    ): Int {
        val totalTabRowWidth = with(density) { tabPositions.last().right.roundToPx() } + edgeOffset
        val visibleWidth = totalTabRowWidth - scrollState.maxValue
        val tabOffset = with(density) { tab.position.roundToPx() }

        // This equals scrollState.maxValue, because visibleWidth was derived from it. For example,
        // if the total is 1000 px and maxValue is 600, the visible width is 400 and targets are
        // clamped to 0..600.
        val scrollableSpace = totalTabRowWidth - visibleWidth
        val scrollOffset = tabOffset.coerceIn(0, scrollableSpace.coerceAtLeast(0))

        // Centered example: a tab at 500 px that is 100 px wide, in a 400 px view, gives a padding
        // of 150 and a target of 350. Left-aligned, the target would be 500.
        return if (centered) {
            // Shift the tab so that its middle lines up with the middle of the visible area
            val startPadding = (visibleWidth / 2 - with(density) { tab.width.roundToPx() } / 2)
            (tabOffset - startPadding).coerceIn(0, scrollableSpace.coerceAtLeast(0))
        } else {
            scrollOffset
        }
    }

    fun onLaidOut(
        density: Density,
        edgeOffset: Int,
        hanaTabPositions: List<HanaTabPosition>,
        selectedIndex: Int
    ) {
        if (lastSelectedIndex != selectedIndex) {
            // The index is recorded before the bounds check. An out-of-range index therefore also
            // suppresses repeat calls, and an empty list never reaches last().
            lastSelectedIndex = selectedIndex
            hanaTabPositions.getOrNull(selectedIndex)?.let {
                val tabOffset = calculateTabOffset(it, density, edgeOffset, hanaTabPositions, centered)
                if (scrollState.value != tabOffset) {
                    coroutineScope.launch {
                        scrollState.animateScrollTo(tabOffset, indicatorSpec)
                    }
                }
            }
        }
    }
}
