/*
 * Renders the chat detail content and connects its drawer button to openDrawer, which gets the
 * local scope, view model, drawer state, list state and keyboard controller held here.
 */
package app.chatroom

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.chatroom2.ChatRoomViewModel
import kotlinx.coroutines.CoroutineScope

internal class ChatRoomContentLambda(
    private val viewModel: ChatRoomViewModel,
    private val onBackClick: () -> Unit,
    private val localScope: CoroutineScope,
    private val drawerState: DrawerState,
    private val localKeyboardController: SoftwareKeyboardController,
    private val listState: LazyListState,
) {
    @Composable
    operator fun invoke() {
        // The onOpenDrawer lambda runs openDrawer only when ChatDetailContent invokes it, not
        // during composition.
        ChatDetailContent(
            viewModel = viewModel,
            onBackClick = onBackClick,
            onOpenDrawer = {
                openDrawer(localScope, viewModel, drawerState, listState, localKeyboardController)
            },
        )
    }
}
