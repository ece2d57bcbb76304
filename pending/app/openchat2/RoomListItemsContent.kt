/*
 * Renders a single paged chat room row, chosen by its index, with a shared click callback.
 */
package app.openchat2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import app.chat.AllChatRoomEntity

class RoomListItemsContent(
    private val pagingItems: LazyPagingItems<AllChatRoomEntity>,
    private val onItemClick: (AllChatRoomEntity) -> Unit
) {
    @Composable
    fun renderItem(lazyItemScope: LazyItemScope, index: Int) {
        // Indexing LazyPagingItems tells Paging which item was read, and it returns null for a
        // placeholder that has not loaded.
        RoomListItem(
            item = pagingItems[index],
            onItemClick = onItemClick
        )
    }
}
