package app.openchat2

import androidx.compose.foundation.lazy.LazyListState
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.chat.AllChatRoomEntity

class ChatRoomListRefresher(
    private val pagingItems: LazyPagingItems<AllChatRoomEntity>,
    private val listState: LazyListState
) {
    /**
     * Does nothing unless refresh is Loading. It suspends until the scroll finishes, so call it
     * from a coroutine.
     */
    suspend fun refresh() {
        val loadState = pagingItems.loadState.refresh
        // Jump back to the first item while the list is refreshing
        if (loadState == LoadState.Loading) listState.scrollToItem(0)
    }
}
