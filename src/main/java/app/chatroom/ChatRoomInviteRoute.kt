/*
 * Shows a media list for one navigation entry. It decodes an argument from the entry's string,
 * hands it to a Hilt view model and renders the list with a back action that pops the stack.
 */
package app.chatroom

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.chatroom2.MediaListViewModel
import app.navigation2.TypedDestination
import app.navigation2.getDataString

class ChatRoomInviteRoute(
    private val navController: NavHostController
) {
    @Composable
    fun Content(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val raw = entry.getDataString()
        // Only a missing raw string stops rendering here; the decoded value goes to initialize
        // with no null check of its own.
        val roomId = TypedDestination.IntArgDestination.decodeArgument(raw ?: return)
        val viewModel: MediaListViewModel = hiltViewModel()
        viewModel.initialize(roomId)
        MediaListScreen(viewModel) { navController.popBackStack() }
    }
}
