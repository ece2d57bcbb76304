/*
 * Scrolls the list to a given item and pixel offset, either animated or at once. Scrolling to
 * index 0 first clears the latest-message marker and hides the scroll control.
 */
package app.chatroom

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import app.chatroom2.ChatRoomViewModel

class ChatScrollJob(
    private val index: Int,
    private val viewModel: ChatRoomViewModel,
    private val showScrollState: MutableState<Boolean>,
    private val animate: Boolean,
    private val listState: LazyListState,
    private val count: Int,
) {
    suspend fun run() {
        // The reset runs before the suspending scroll call, so it stays in effect even if the
        // scroll is cancelled.
        if (index == 0) {
            viewModel.latestMessageState.value = null
            showScrollState.value = false
        }
        if (animate) {
            listState.animateScrollToItem(index, count)
        } else {
            listState.scrollToItem(index, count)
        }
    }
}
