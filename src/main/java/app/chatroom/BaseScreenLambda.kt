/*
 * Builds the chat room screen with a right-to-left layout direction so the modal drawer attaches
 * to the right edge, then hands all of its constructor state to ChatRoomScaffoldLambda, which
 * draws the drawer and the content.
 */
package app.chatroom

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.LayoutDirection
import app.chatroom2.ChatRoomViewModel
import kotlinx.coroutines.CoroutineScope

internal class BaseScreenLambda(
    private val drawerState: DrawerState,
    private val viewModel: ChatRoomViewModel,
    private val listState: LazyListState,
    private val coroutineScope: CoroutineScope,
    private val onBackClick: () -> Unit,
    private val localScope: CoroutineScope,
    private val localKeyboardController: SoftwareKeyboardController,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Right-to-left layout makes the drawer open from the right edge
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
            // Every argument is passed through unchanged in the scaffold constructor's order;
            // coroutineScope and localScope stay separate, and LocaleProviderLambda further down
            // restores left-to-right for the content.
            ChatRoomScaffoldLambda(
                drawerState,
                viewModel,
                listState,
                coroutineScope,
                onBackClick,
                localScope,
                localKeyboardController
            ).invoke()
        }
    }
}
