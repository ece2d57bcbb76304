/*
 * Renders a horizontally paged carousel of exhibition banners with a page-count badge in its
 * bottom corner. The carousel reads its exhibitions from the view model and gives the pager a
 * large virtual page count so that it wraps around. Each virtual page is mapped back to a real
 * exhibition by modulo. Auto-scroll runs only when there are more exhibitions than fit on screen,
 * and the section's shouldScrollToStart flag scrolls the pager back to its start page and is then
 * cleared. The badge works out its page number the same way, and tapping it asks the view model to
 * show the exhibition list.
 */
package app.recommend.exhibition

import analytics.AnalyticsLogger
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.R
import theme.AppFont
import design.DisplayUtil as ScreenUtil
import component.SetStatusBarColor
import effect.RecommendAutoScrollEffect
import app.recommend.exhibition.RecommendExhibitionItem as RecommendSmallBanner
import ui.model.ComponentData
import common.extension.colorValueOrDefault as composite
import util.fixedEm
import util.fixedSp
import common.extension.pxToDp
import app.home2.MainHomeViewModel

@Composable
fun RecommendExhibitionComponent(
    item: ComponentData,
    mainViewModel: MainHomeViewModel,
) {
    // Nothing is drawn until the exhibition data has loaded with at least one exhibition.
    val data = mainViewModel.recommendExhibition.value?.takeIf { it.exhibitions.isNotEmpty() } ?: return
    val context = LocalContext.current
    // Converts the screen width from pixels to dp so it can be combined with dp paddings.
    val columnWidth = ScreenUtil.screenWidthPx(context).pxToDp.dp
    val containerPadding = ScreenUtil.horizontalPadding()
    val contentWidth = columnWidth - containerPadding * 2
    val actualCount = data.exhibitions.size
    // A large page count lets the pager scroll as if it were endless
    val infiniteBase = if (actualCount > 1) actualCount * 1000 else 1
    // Rounds the midpoint down to a multiple of the count so the first page shows exhibition 0,
    // with room to swipe either way. For 3 items this is 1500 - 0 = 1500.
    val startPage = (infiniteBase / 2) - ((infiniteBase / 2) % actualCount)
    val pagerState = rememberPagerState(initialPage = startPage) { infiniteBase }
    val categoryCode = item.sectionInfo.categoryCode
    val bgColor = Color.composite(item.sectionInfo.backgroundColor)

    // Compact layouts show one page at a time and others show two, so auto-scroll only starts when
    // some exhibition would otherwise stay off screen. It is given a 5000 ms value and a 300 ms
    // linear tween.
    if (actualCount > (if (ScreenUtil.isCompact()) 1 else 2)) {
        RecommendAutoScrollEffect(
            mainViewModel.isAutoScrollEnabled,
            5000L,
            tween(300, easing = LinearEasing),
            pagerState,
        )
    }

    val isExpanded = item.shouldScrollToStart
    // Keyed on the flag, so the effect runs again each time the flag changes. The flag is set back
    // to false after the scroll so a later request can trigger it again.
    LaunchedEffect(isExpanded) {
        if (item.shouldScrollToStart) {
            // Because startPage is already a multiple of the count, this target equals startPage.
            val targetPage = startPage - (startPage % actualCount)
            pagerState.animateScrollToPage(targetPage)
            item.shouldScrollToStart = false
        }
    }

    // Sets the status bar colour from the section's text and background colours.
    item.sectionInfo.textColor.SetStatusBarColor(item.sectionInfo.backgroundColor)
    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth().background(bgColor),
            contentPadding = PaddingValues(horizontal = containerPadding),
            pageSize = PageSize.Fixed(if (!ScreenUtil.isCompact()) contentWidth / 2 - 4.dp else contentWidth),
            pageSpacing = 8.dp,
        ) { index ->
            val actualIndex = index % actualCount
            val exhibition = data.exhibitions[actualIndex]
            RecommendSmallBanner(exhibition, 0) {
                // The click is logged only when openLink reports true. The logged position is
                // 1-based.
                if (mainViewModel.openLink(exhibition.linkUrl, false)) {
                    AnalyticsLogger.logRecommendExhibitionClick(exhibition, actualIndex + 1, categoryCode)
                }
            }
        }
        // The badge is given the real exhibition count, not the virtual page count.
        Indicator(
            modifier = Modifier.align(Alignment.BottomEnd),
            pagerState = pagerState,
            pageCount = actualCount,
            onClick = { mainViewModel.setExhibitionListVisible(true) },
        )
    }

}

@Composable
fun Indicator(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    pageCount: Int,
    onClick: () -> Unit,
) {
    // Maps the virtual page to a 1-based position, so page 1502 with 3 items displays 3.
    val currentDisplayPage = (pagerState.currentPage % pageCount) + 1
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = Modifier
            .then(modifier)
            .padding(end = ScreenUtil.horizontalPadding() + 10.dp)
            .height(50.dp)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
    ) {
        Row(
            modifier = Modifier
                .then(modifier)
                .padding(bottom = 10.dp)
                .heightIn(min = 21.dp)
                .clip(RoundedCornerShape(25.dp))
                .background(colorResource(R.color.indicator_background).copy(alpha = 0.2f))
                .padding(horizontal = 8.dp, vertical = 2.5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The current position and the "/total" text are split into separate Text elements so
            // each can have its own spacing.
            Text(
                text = "$currentDisplayPage",
                color = Color.White,
                fontSize = fixedSp(12),
                fontFamily = AppFont.bold,
                letterSpacing = -fixedEm(0.04),
            )
            Text(
                text = "/$pageCount",
                modifier = Modifier.padding(start = 1.dp),
                color = Color.White,
                fontSize = fixedSp(12),
                fontFamily = AppFont.bold,
                letterSpacing = -fixedEm(0.04),
            )
            Text(
                text = stringResource(R.string.indicator_label),
                modifier = Modifier.padding(start = 2.dp),
                color = Color.White,
                fontSize = fixedSp(12),
                fontFamily = AppFont.medium,
                letterSpacing = -fixedEm(0.02),
            )
            Image(
                painter = painterResource(R.drawable.ic_indicator),
                contentDescription = "",
                modifier = Modifier.padding(start = 3.dp).size(8.dp),
            )
        }
    }
}
