/*
 * Draws the sticky tab bar and, on a tab click, scrolls the lazy list to that tab's item. The
 * click sets isTabScrollPending and isScrolling before the animated scroll starts in scope, and
 * job completion clears only the pending flag; while pending, StickyTabView gets isEnabled false.
 */
package compose.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.model.ComponentData

class StickyHeaderItem(
    private val component: ComponentData,
    private val tabIndex: MutableIntState,
    private val isScrolling: MutableState<Boolean>,
    private val isTabScrollPending: MutableState<Boolean>,
    private val tabs: SnapshotStateList<ComponentData>,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val scrollOffset: Int,
) {
    @Composable
    fun LazyItemScope.composeStickyHeader() {
        StickyTabView(
            item = component,
            currentShowingComponentId = tabIndex,
            isSticky = isScrolling.value,
            isEnabled = !isTabScrollPending.value,
            itemClicked = remember(tabs, isScrolling, scope, listState, scrollOffset) {
                { value: Int ->
                    scrollToTab(
                        value, tabs, isTabScrollPending, isScrolling, scope, listState
                    )
                }
            }
        )
    }

    private fun scrollToTab(
        itemId: Int,
        tabs: MutableList<ComponentData>,
        isTabScrollPending: MutableState<Boolean>,
        isScrolling: MutableState<Boolean>,
        scope: CoroutineScope,
        listState: LazyListState,
    ) {
        // The position in tabs is used directly as the list item index, so tabs must follow the
        // list's item order; e.g. ids [5, 8, 12] with itemId 12 scroll to item 2.
        val indexToScroll = tabs.indexOfFirst { it.component.id == itemId }
        // An unknown id (-1) does nothing and leaves both flags untouched.
        if (indexToScroll != -1) {
            isTabScrollPending.value = true
            isScrolling.value = true
            scope.launch {
                // The negative offset stops the item scrollOffset pixels below the viewport top
                // instead of flush with it.
                listState.animateScrollToItem(indexToScroll, -scrollOffset)
            }.invokeOnCompletion {
                onScrollComplete(isTabScrollPending)
            }
        }
    }

    // Clears the pending flag once the scroll ends, whether it succeeded or not
    private fun onScrollComplete(isTabScrollPending: MutableState<Boolean>) {
        isTabScrollPending.value = false
    }
}
