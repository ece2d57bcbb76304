package app.bradaro

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import app.compose.extension.autoPagingEffect
import app.content.Item
import app.home2.MainHomeViewModel
import app.pricing.MDProductHeader
import app.pricing.MDProductListItem
import app.util.AppUtils
import section.SectionType
import ui.model.ComponentData

/**
 * Time sale (TIME_SALE_LIST_V2). The header row shows the component's title; the content row pages
 * through the sale items endlessly and moves on by itself every 3 seconds while the home is not
 * paused. A component loaded without rows shows both.
 */
@Composable
fun bradaRoComponent(componentData: ComponentData, viewModel: MainHomeViewModel) {
    val row = componentData.apiData as? Pair<*, *>
    val sectionType = row?.first as? SectionType
    if (row == null || sectionType == SectionType.HEADER) {
        val header = row?.second as? ComponentData.ComponentHeaderData
            ?: ComponentData.ComponentHeaderData(
                componentData.component.margin,
                componentData.component.title,
                componentData.component.subtitle
            )
        MDProductHeader(headerData = header)
    }
    val items: List<Item> = when {
        row == null -> componentData.getItems().orEmpty()
        sectionType == SectionType.CONTENT -> (row.second as? List<*>)?.filterIsInstance<Item>().orEmpty()
        else -> emptyList()
    }
    if (items.isEmpty()) return

    val size = items.size
    // More than one item pages endlessly: many pages, starting on a page that shows the first item.
    val pageCount = if (size > 1) size * 1000 else 1
    val middlePage = pageCount / 2
    val pagerState = rememberPagerState(initialPage = middlePage - middlePage % size) { pageCount }
    if (size > 1) {
        autoPagingEffect(
            viewModel.bannerAutoPagingHidden(),
            3000L,
            tween(durationMillis = 300, easing = LinearEasing),
            pagerState
        )
    }
    val pagerItem = BradaRoPagerItem(size, viewModel, items, pagerState.currentPage % size)
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 14.dp),
        contentPadding = PaddingValues(horizontal = AppUtils.EDGE_MARGIN),
        pageSize = PageSize.Fixed(280.dp),
        pageSpacing = 12.dp
    ) { page ->
        with(pagerItem) { drawPagerItem(page) }
    }
}

/**
 * One time-sale card. The card of the selected page is drawn fully, the others dimmed; a click
 * opens the item's link.
 */
@Composable
fun BradaRoItem(viewModel: MainHomeViewModel, page: Int, item: Item, selectedIndex: Int?) {
    val selected = selectedIndex == null || selectedIndex == page
    Box(
        modifier = Modifier
            .height(290.dp)
            .alpha(if (selected) 1f else 0.6f)
    ) {
        MDProductListItem(item = item) {
            viewModel.moveToLink(item.anchor, item.options?.isFullMenu)
        }
    }
}
