/*
 * Maps each emitted list of visible lazy-list items to a tab selection, writing the componentNode
 * idValue of the item covering scrollOffset into selectedTabIndex, but only once
 * isVisibilityHandled is true.
 */
package compose.main

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import ui.model.ComponentData

class TabScrollCollector(
    private val isVisibilityHandled: MutableState<Boolean>,
    private val lazyListState: LazyListState,
    private val minVisibleIndex: Int,
    private val selectedTabIndex: MutableState<Int>,
    private val components: List<ComponentData>,
    private val scrollOffset: Int,
) : FlowCollector<List<LazyListItemInfo>> {
    override suspend fun emit(value: List<LazyListItemInfo>) {
        if (isVisibilityHandled.value) {
            // Empty emissions, or a first visible index below minVisibleIndex, leave the selection
            // as it is.
            if (value.isNotEmpty() && lazyListState.firstVisibleItemIndex >= minVisibleIndex) {
                // Last visible item that spans the scroll offset
                val current = value
                    .lastOrNull { info ->
                        info.offset <= scrollOffset && scrollOffset < info.offset + info.size
                    }?.index

                // E.g. scrollOffset 100, items at offset 0 (size 80) and 80 (size 60): index 1 is
                // chosen since 80 <= 100 < 140; an index outside components writes 0.
                current?.let {
                    selectedTabIndex.value = components.getOrNull(it)?.componentNode?.idValue ?: 0
                }
            }
        }
    }
}
