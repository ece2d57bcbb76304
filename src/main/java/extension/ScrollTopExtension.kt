package extension

import androidx.compose.foundation.lazy.LazyListState

/**
 * True while the list shows its first item from its very top.
 */
fun isScrollTop(state: LazyListState): Boolean =
    state.firstVisibleItemIndex == 0 && state.firstVisibleItemScrollOffset == 0
