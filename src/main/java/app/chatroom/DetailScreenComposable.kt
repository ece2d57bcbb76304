/*
 * Shows the post list by decoding PostListData and initialising a Hilt PostListViewModel with it.
 * Before composing PostListScreen, it applies any notice id that the notice screen sent back under
 * the "id" key.
 */
package app.chatroom

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.chatroom2.PostListViewModel
import app.navigation2.TypedDestination
import app.navigation2.getDataString

class DetailScreenComposable(private val navController: NavHostController) {
    @Composable
    fun renderDetailScreen(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val rawArg = entry.getDataString() ?: return
        val data = TypedDestination.PostListDestination.decodeArgument(rawArg) ?: return

        val chatRoomViewModel: PostListViewModel = hiltViewModel()
        // init is called on every recomposition, with the decoded data each time.
        chatRoomViewModel.init(data)

        // Pick up an id handed back through the saved state handle, then consume it
        val returnedId = entry.savedStateHandle.get<Long>("id")
        if (returnedId != null) {
            chatRoomViewModel.selectId(returnedId)
            // Removing the id means selectId runs once for each returned value, not on every
            // recomposition.
            entry.savedStateHandle.remove<Long>("id")
        }

        PostListScreen(
            viewModel = chatRoomViewModel,
            data = data,
            finish = DetailPopBackStackRef(navController)
        )
    }
}
