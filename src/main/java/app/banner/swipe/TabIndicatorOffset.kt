/*
 * Builds a modifier that draws a tab indicator at the bottom start of a full-width box, sliding it
 * to the current tab and resizing it. Both the horizontal offset and the width are animated over
 * 250 ms with linear easing, so changing either the tab position or the indicator width animates
 * it rather than jumping.
 */
package app.banner.swipe

import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape

fun Modifier.tabIndicatorOffset(
    currentHanaTabPosition: HanaTabPosition,
    indicatorWidth: Dp,
): Modifier {
    // composed keeps separate animation state for each element this modifier is applied to.
    return composed {
        val currentTabWidth by animateDpAsState(
            targetValue = indicatorWidth,
            animationSpec = tween(durationMillis = 250, easing = LinearEasing)
        )
        // Centers the indicator within the tab
        val targetScrollValue = currentHanaTabPosition.position + (currentHanaTabPosition.width - indicatorWidth) / 2
        // For example, a tab at 100 dp that is 80 dp wide, with a 40 dp indicator, targets 100 +
        // (80 - 40) / 2 = 120 dp.
        val animatedScrollValue by animateDpAsState(
            targetValue = targetScrollValue,
            animationSpec = tween(durationMillis = 250, easing = LinearEasing)
        )
        // wrapContentSize(BottomStart) pins the narrower indicator to the bottom-left corner, so
        // the offset is measured from the row's start.
        fillMaxWidth()
            .wrapContentSize(Alignment.BottomStart)
            .offset(x = animatedScrollValue)
            .width(currentTabWidth)
            .clip(RoundedCornerShape(3.dp))
    }
}
