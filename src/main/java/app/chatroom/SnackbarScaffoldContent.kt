/*
 * Composes ChatRoomDrawer with a left-to-right layout forced for it. Its callback is wired to
 * close the DrawerState held as snackbarState, using the given coroutine scope.
 */
package app.chatroom

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import app.chatroom2.ChatRoomViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SnackbarScaffoldContent(
    private val viewModel: ChatRoomViewModel,
    private val listState: LazyListState,
    private val scope: CoroutineScope,
    private val snackbarState: DrawerState,
) {
    @Composable
    fun Content() {
        // The Ltr override covers everything inside ChatRoomDrawer, so right-to-left locales also
        // get the left-to-right arrangement there.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
            // The drawer callback starts snackbarState.close() in a new coroutine on scope, so the
            // callback itself returns at once.
            ChatRoomDrawer(viewModel, listState) {
                scope.launch { snackbarState.close() }
            }
        }
    }
}
