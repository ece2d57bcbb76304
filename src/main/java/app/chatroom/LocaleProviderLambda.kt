/*
 * Restores left-to-right layout direction for the chat screen body inside the right-to-left drawer
 * host, then renders ChatRoomContentLambda with the same state.
 */
package app.chatroom

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.LayoutDirection
import app.chatroom2.ChatRoomViewModel
import kotlinx.coroutines.CoroutineScope

internal class LocaleProviderLambda(
    private val viewModel: ChatRoomViewModel,
    private val onBackClick: () -> Unit,
    private val localScope: CoroutineScope,
    private val drawerState: DrawerState,
    private val localKeyboardController: SoftwareKeyboardController,
    private val listState: LazyListState,
) {
    @Composable
    operator fun invoke() {
        // The screen content itself is laid out left-to-right again
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
            // Arguments follow ChatRoomContentLambda's constructor order. The drawerState and
            // listState passed here are the same objects the drawer panel receives, so the
            // content's drawer button opens the drawer shown around it.
            ChatRoomContentLambda(
                viewModel,
                onBackClick,
                localScope,
                drawerState,
                localKeyboardController,
                listState
            ).invoke()
        }
    }
}
