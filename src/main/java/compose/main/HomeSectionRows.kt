package compose.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.content.Item
import app.home2.MainHomeViewModel
import app.pricing.MDProductListItem
import app.util.AppUtils
import analytics.AnalyticsSource.ComponentType
import section.SectionType
import ui.model.ComponentData

/**
 * MainHomeViewModel hands each row of a component its kind and payload as
 * Pair(SectionType, payload): a HEADER row carries the ComponentHeaderData, a CONTENT row the
 * items. A component loaded without rows has apiData null.
 */
internal val ComponentData.homeSectionRow: Pair<*, *>?
    get() = apiData as? Pair<*, *>

internal val ComponentData.homeSectionType: SectionType?
    get() = homeSectionRow?.first as? SectionType

/** The component types whose composables read their row and draw each row's own part. */
internal val rowReadingComponentTypes = setOf(
    ComponentType.CARD_BENEFIT_LIST,
    ComponentType.KEYWORD_EXHIBITION_GRID,
    ComponentType.SLIDE_PRODUCT_LIST,
    ComponentType.THEME_MENU_DOTCOM,
)

/**
 * Whether this row draws its component. A composable that reads its row draws each row's own
 * part; any other draws the whole component (its margin label, title and items) from the
 * component, so only the header row (or the one row of a component without rows) draws it, and
 * the content row draws nothing a second time.
 */
internal fun ComponentData.drawsHomeSectionRow(): Boolean =
    componentType in rowReadingComponentTypes || homeSectionRow == null || homeSectionType == SectionType.HEADER

/**
 * The header this row shows: a HEADER row's own, the component's title for a component without
 * rows, and null for every other row.
 */
internal fun ComponentData.homeSectionHeader(): ComponentData.ComponentHeaderData? {
    val row = homeSectionRow ?: return ComponentData.ComponentHeaderData(component.margin, component.title, component.subtitle)
    return if (homeSectionType == SectionType.HEADER) row.second as? ComponentData.ComponentHeaderData else null
}

/**
 * The items this row shows: a CONTENT row's items, the first block's items for a component
 * without rows, and none for every other row.
 */
internal fun ComponentData.homeSectionItems(): List<Item> {
    val row = homeSectionRow ?: return getItems().orEmpty()
    return if (homeSectionType == SectionType.CONTENT) {
        (row.second as? List<*>)?.filterIsInstance<Item>().orEmpty()
    } else {
        emptyList()
    }
}

/**
 * One horizontally scrolling row of product cards; a card opens its item's link through the view
 * model, the way the MD product cards do.
 */
@Composable
internal fun HomeItemCardRow(items: List<Item>, viewModel: MainHomeViewModel) {
    if (items.isEmpty()) return
    LazyRow(
        modifier = Modifier.padding(top = 14.dp),
        contentPadding = PaddingValues(horizontal = AppUtils.EDGE_MARGIN),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        itemsIndexed(items) { _, item ->
            Box(modifier = Modifier.size(width = 160.dp, height = 290.dp)) {
                MDProductListItem(item = item) {
                    viewModel.moveToLink(item.anchor, item.options?.isFullMenu)
                }
            }
        }
    }
}
