/*
 * Renders the chat room screen for a navigation entry. When another screen has left a media list
 * in the entry's saved state, the list is sent through the view model before drawing.
 */
package app.chatroom

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.chatroom2.ChatRoomViewModel

// ── Data Route ────────────────────────────────────────────────────────────────

/**
 * AnimatedComposable data route — reads "data" + "BUNDLE" from SavedStateHandle.
 */
class ChatRoomDataRoute(
    private val viewModel: ChatRoomViewModel,
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        val list = entry.savedStateHandle.get<List<Any>>("data")
        if (list != null) {
            // A missing BUNDLE flag counts as false.
            val isBundle = entry.savedStateHandle.get<Boolean>("BUNDLE") ?: false
            viewModel.sendMediaList(list, isBundle)
            // Removing both keys makes the send happen once, because later recompositions find no
            // list and only draw the screen.
            entry.savedStateHandle.remove<Any>("data")
            entry.savedStateHandle.remove<Boolean>("BUNDLE")
        }
        chatRoomScreen(viewModel, onBack)
    }
}
