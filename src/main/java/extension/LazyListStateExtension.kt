package extension

import androidx.compose.foundation.lazy.LazyListState

/**
 * Scrolls to [index] only when that item is not already fully in view. An index outside the list
 * (such as -1 for "not found") leaves the position as it is.
 */
suspend fun LazyListState.scrollToItemIfNeeded(index: Int) {
    if (index < 0 || index >= layoutInfo.totalItemsCount) return
    val viewportStart = layoutInfo.viewportStartOffset
    val viewportEnd = layoutInfo.viewportEndOffset
    val item = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
    if (item == null || item.offset < viewportStart || item.offset + item.size > viewportEnd) {
        scrollToItem(index)
    }
}
