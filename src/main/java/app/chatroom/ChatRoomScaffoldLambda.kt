/*
 * Lays out a modal navigation drawer whose panel is SnackbarScaffoldContent and whose body is
 * LocaleProviderLambda. The panel gets the outer coroutineScope, while the body receives
 * localScope, the back callback and the keyboard controller. Both sides share the same drawerState
 * and listState, so the body's drawer button acts on this drawer.
 */
package app.chatroom

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.chatroom2.ChatRoomViewModel
import kotlinx.coroutines.CoroutineScope

internal class ChatRoomScaffoldLambda(
    private val drawerState: DrawerState,
    private val viewModel: ChatRoomViewModel,
    private val listState: LazyListState,
    private val coroutineScope: CoroutineScope,
    private val onBackClick: () -> Unit,
    private val localScope: CoroutineScope,
    private val localKeyboardController: SoftwareKeyboardController,
) {
    @Composable
    operator fun invoke() {
        // Swipe gestures are enabled only while the drawer is open, so a drag can close it but no
        // swipe opens it. Reading isOpen here recomposes this when the drawer state changes.
        val gesturesEnabled = drawerState.isOpen
        ModalNavigationDrawer(
            drawerContent = {
                SnackbarScaffoldContent(
                    viewModel,
                    listState,
                    coroutineScope,
                    drawerState
                ).Content()
            },
            drawerState = drawerState,
            gesturesEnabled = gesturesEnabled,
            content = {
                LocaleProviderLambda(
                    viewModel,
                    onBackClick,
                    localScope,
                    drawerState,
                    localKeyboardController,
                    listState,
                ).invoke()
            },
        )
    }
}
