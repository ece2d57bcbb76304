/*
 * Lays out a horizontally scrolling row of tabs inside a Surface. Each tab is subcomposed and
 * measured at a shared height, then placed left to right between two edge paddings, and its
 * placement is recorded as a HanaTabPosition. The divider and the indicator are subcomposed during
 * placement, so the indicator lambda receives the finished list of positions. After placement, the
 * edge padding, the positions and the selected tab are handed to a remembered ScrollableTabData,
 * which is rebuilt only when the scroll state or the coroutine scope changes.
 */
package app.banner.swipe

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.ui.Alignment
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import com.cylevo.dotcom.R
import androidx.compose.ui.res.colorResource

val indicatorSpec = tween<Float>(durationMillis = 250, easing = LinearEasing)
/**
 * Serves as the minimum width of each tab, so at 0 dp a tab may be as narrow as its own content.
 */
val tabRowPadding = 0.dp

@Composable
fun HanaScrollableTabRow(
    selectedTab: Int,
    indicator: @Composable (tabPositions: List<HanaTabPosition>) -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color = colorResource(R.color.y3),
    contentColor: Color = colorResource(R.color.y3),
    edgePadding: Dp = 52.dp,
    divider: @Composable () -> Unit = { HorizontalDivider() },
    tabs: @Composable () -> Unit,
    scrollState: ScrollState,
    scrollable: Boolean = true
) {
    Surface(
        modifier = modifier,
        color = containerColor,
        contentColor = contentColor
    ) {
        val scope = rememberCoroutineScope()
        // Keyed on scrollState and scope only, so a later change to scrollable alone keeps the
        // instance built with the earlier value.
        val scrollableTabData = remember(scrollState, scope) {
            ScrollableTabData(scrollState, scope, scrollable)
        }
        // horizontalScroll lets the row grow wider than the screen, and
        // wrapContentSize(CenterStart) keeps a narrower row aligned to the start.
        SubcomposeLayout(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentSize(Alignment.CenterStart)
                .horizontalScroll(scrollState)
                .selectableGroup()
                .clipToBounds()
        ) { constraints ->
            val tabRowPaddingPx = tabRowPadding.roundToPx()
            val edgePaddingPx = edgePadding.roundToPx()
            // Every tab gets the height of the tallest tab, which is found from intrinsic heights
            // before any tab is measured.
            val tabMeasurables = subcompose(TabRowPart.Tabs, tabs)
            var maxTabHeight = 0
            for (i in tabMeasurables.indices) {
                val measurable = tabMeasurables[i]
                maxTabHeight = maxOf(maxTabHeight, measurable.maxIntrinsicHeight(Int.MAX_VALUE))
            }
            // Setting both minHeight and maxHeight to the tallest height forces all tabs to the
            // same height, while their widths stay free above the minimum.
            val tabConstraints = constraints.copy(
                minWidth = tabRowPaddingPx,
                minHeight = maxTabHeight,
                maxHeight = maxTabHeight
            )
            val tabPlaceables = mutableListOf<Placeable>()
            val contentWidths = mutableListOf<Dp>()
            for (i in tabMeasurables.indices) {
                val measurable = tabMeasurables[i]
                // For example, at density 1 a tab measured 120 px wide with an intrinsic width of
                // 100 px takes the smaller value, 100 dp, and subtracting 32 dp gives a
                // contentWidth of 68 dp.
                val tabPlaceable = measurable.measure(tabConstraints)
                // Content width excludes the horizontal padding on both sides of the tab
                val contentWidth = minOf(measurable.maxIntrinsicWidth(tabPlaceable.height), tabPlaceable.width).toDp() - 16.dp * 2
                tabPlaceables.add(tabPlaceable)
                contentWidths.add(contentWidth)
            }
            // The row width is both edge paddings plus the sum of the tab widths. For example, 52
            // dp of padding at density 2 with three 200 px tabs gives 104 * 2 + 600 = 808 px.
            var layoutWidth = edgePaddingPx * 2
            for (tabPlaceable in tabPlaceables) {
                layoutWidth += tabPlaceable.width
            }
            // The divider and the indicator are subcomposed inside the placement block because the
            // indicator needs tabPositions, and those exist only once the tabs have been placed.
            layout(layoutWidth, maxTabHeight) {
                val tabPositions = mutableListOf<HanaTabPosition>()
                // Tabs are placed left to right, starting after the edge padding
                var left = edgePaddingPx
                tabPlaceables.forEachIndexed { i, tabPlaceable ->
                    tabPlaceable.placeRelative(x = left, y = 0)
                    tabPositions.add(
                        HanaTabPosition(
                            position = left.toDp(),
                            width = tabPlaceable.width.toDp(),
                            contentWidth = contentWidths[i]
                        )
                    )
                    left += tabPlaceable.width
                }
                // The divider is forced to the full row width and placed so that its bottom edge
                // meets the bottom of the row.
                subcompose(TabRowPart.Divider, divider).forEach {
                    val placeable = it.measure(
                        constraints.copy(
                            minWidth = layoutWidth,
                            maxWidth = layoutWidth,
                            minHeight = 0
                        )
                    )
                    placeable.placeRelative(x = 0, y = maxTabHeight - placeable.height)
                }
                // The indicator content is measured at exactly the row's size, so it must position
                // itself within that box using the tab positions.
                subcompose(TabRowPart.Indicator) {
                    indicator(tabPositions)
                }.forEach {
                    it.measure(Constraints.fixed(layoutWidth, maxTabHeight)).placeRelative(x = 0, y = 0)
                }
                // This runs on every placement pass, after all positions are final, and the
                // selected index is passed through unchanged.
                scrollableTabData.onLaidOut(
                    this@SubcomposeLayout,
                    edgePaddingPx,
                    tabPositions,
                    selectedTab
                )
            }
        }
    }
}
