/*
 * Draws one chat message row in a lazy list. It takes the message at the given index from items
 * and asks previousItem and nextItem for its neighbours in messageState. It asks the view model
 * for more pages near either end. It then hands the message, its neighbours, the highlight flag
 * and the callbacks to MessageItemView.
 */
package app.chatroom

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.chat.message.MessageItemView
import app.chatroom2.ChatRoomViewModel
import chatroom.MessageData
import common.extension.nextItem
import common.extension.previousItem

class ChatItemRenderer(
    private val items: List<MessageData>,
    private val messageState: SnapshotStateList<MessageData>,
    private val viewModel: ChatRoomViewModel,
    private val onMessageClick: (MessageData) -> Unit,
    private val onMessageAction: (MessageData) -> Unit,
    private val context: Context,
    private val onProfile: (String) -> Unit,
) {
    @Composable
    fun drawItem(
        item: LazyItemScope,
        index: Int,
    ) {
        // items is indexed directly, so index must be within its bounds, while the neighbours come
        // from messageState.
        val current = items[index]
        val previous: MessageData? = previousItem(messageState, current)
        val next: MessageData? = nextItem(messageState, current)
        // Load more pages when nearing either end of the list
        when {
            // For example, with 100 messages, index 10 loads the next page, index 90 loads the
            // previous one, and indices 15 through 85 load nothing. These calls run on every
            // composition of the row, so they can repeat while it stays visible.
            index < 15 -> viewModel.loadNextPage()
            index > messageState.size - 15 -> viewModel.loadPreviousPage()
        }
        // The row is marked as a search hit only while hasManyNewMessages is set and its
        // conversationId equals searchScrollPosition.
        val isSearchHit = viewModel.hasManyNewMessages && current.conversationId == viewModel.searchScrollPosition
        val userId = viewModel.currentUserId
        MessageItemView(
            current,
            next,
            previous,
            isSearchHit,
            userId,
            onMessageClick,
            onMessageAction,
            { data ->
                moveToProfile(viewModel, context, onProfile, data)
            },
        ) {
            // The trailing lambda is MessageItemView's last parameter, and it clears the
            // travel-expert flag.
            viewModel.setTravelExpert(false)
        }
    }
}
