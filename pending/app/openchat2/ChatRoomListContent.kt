/*
 * Lays out the chat room list screen from state and callbacks supplied by its caller.
 * renderRoomList stacks a top bar, the room list, a sort option, a pull-refresh spinner, a loading
 * view and a create-room button in one Box. Box draws children in order, so each later child sits
 * above the earlier ones. The paging refresh state drives two things: the room list is hidden
 * during a refresh, and the spinner is shown during it. The same PullRefreshState goes to both the
 * list and the indicator.
 */
package app.openchat2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.AllChatRoomEntity
import openchat.chatroomlist.AllChatListViewModel
import androidx.paging.compose.LazyPagingItems
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.paging.LoadState

/**
 * The pull-refresh APIs from Material are experimental, so using them needs this opt-in.
 */
@OptIn(ExperimentalMaterialApi::class)
class ChatRoomListContent(
    private val totalCount: MutableState<Int>,
    private val onBackClick: () -> Unit,
    private val onSearchClick: () -> Unit,
    private val pagingItems: LazyPagingItems<AllChatRoomEntity>,
    private val modifier: PullRefreshState,
    private val listState: LazyListState,
    private val onRoomClick: (AllChatRoomEntity) -> Unit,
    private val sortExpanded: MutableState<Boolean>,
    private val onSortChange: (RoomListSort) -> Unit,
    private val viewModel: AllChatListViewModel,
    private val secretRoomChecked: MutableState<Boolean>
) {
    @Composable
    fun renderRoomList() {
        // Every child is laid out inside this full-width area, inset 26dp on the left and right.
        val common_modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 26.dp)

        Box(modifier = common_modifier) {
            ListTopBar(totalCount, onBackClick, onSearchClick)
            // The list is dropped during a refresh and comes back once refresh is NotLoading or
            // Error.
            if (pagingItems.loadState.refresh != LoadState.Loading) {
                SecretRoomOption(modifier, listState, pagingItems, onRoomClick)
            }
            // Reading sortExpanded.value here makes this composable recompose whenever that state
            // changes.
            SortOption(
                sortExpanded = sortExpanded.value,
                onSortChange = onSortChange
            )
            // Spinner visibility follows the paging refresh state. It sits 48dp down from the top,
            // centered horizontally.
            PullRefreshIndicator(
                refreshing = pagingItems.loadState.refresh == LoadState.Loading,
                state = modifier,
                modifier = Modifier
                    .padding(top = 48.dp)
                    .align(Alignment.TopCenter)
            )
            Loading(pagingItems.loadState)
            CreateChatRoomButton(viewModel)
        }
    }
}
