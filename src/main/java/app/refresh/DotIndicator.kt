/*
 * Draws a centered horizontal row of circular dots, one per page, with one dot marked as selected.
 * DotIndicator unpacks a style entity into LazyDotRow, which builds a full-width, content-height
 * lazy row and passes item creation to populateDots. That extension creates a single
 * DotItemContent and emits count items, each drawing the dot for its index.
 */
package app.refresh

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import presentation.model.banner.DotIndicatorStyleEntity

@Composable
fun DotIndicator(
    count: Int,
    selectedIndex: Int,
    dotIndicatorStyle: DotIndicatorStyleEntity
) {
    LazyDotRow(
        count = count,
        selectedIndex = selectedIndex,
        modifier = dotIndicatorStyle.modifier,
        dotColor = dotIndicatorStyle.dotColor,
        baseColor = dotIndicatorStyle.baseColor,
        dotSize = dotIndicatorStyle.dotSize,
    )
}

@Composable
fun LazyDotRow(
    count: Int,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
    dotColor: Color? = null,
    baseColor: Color? = null,
    dotSize: Dp = 6.dp
) {
    // The caller's modifier comes first in the chain, so the full width, wrapped height and test
    // tag are applied after whatever the style supplies.
    val rowModifier = Modifier
        .then(modifier)
        .fillMaxWidth()
        .wrapContentHeight()
        .testTag("DotIndicator::LazyRow")
    // Centering keeps a short run of dots in the middle of the full-width row instead of against
    // its start.
    val arrangement = Arrangement.Center
    LazyRow(
        modifier = rowModifier,
        horizontalArrangement = arrangement
    ) {
        populateDots(count, selectedIndex, dotColor, baseColor, dotSize)
    }
}

fun LazyListScope.populateDots(
    count: Int,
    selectedIndex: Int,
    dotColor: Color?,
    baseColor: Color?,
    dotSize: Dp
) {
    // One instance serves every item because the selection, colors and size are the same for all
    // dots; only the index passed to DotItem differs.
    val itemContent = DotItemContent(selectedIndex, dotColor, baseColor, dotSize)
    items(count) { index ->
        itemContent.DotItem(this, index)
    }
}
