/*
 * Shows an image viewer for one navigation entry. It decodes the entry's string argument into
 * image-viewer data, binds that data to a Hilt view model and renders the screen, whose back
 * action pops the back stack.
 */
package app.chatroom

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.chatroom2.ImageViewerViewModel
import app.navigation2.TypedDestination
import app.navigation2.getDataString

class ChatRoomDetailRoute(
    private val navController: NavHostController
) {
    @Composable
    fun Content(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val raw = entry.getDataString()
        // A missing string or a null decode result returns early, so nothing is drawn for this
        // entry.
        val data = TypedDestination.ImageViewerDestination.decodeArgument(raw ?: return) ?: return
        val onBack: () -> Unit = { navController.popBackStack() }
        val viewModel: ImageViewerViewModel = hiltViewModel()
        // Runs on every recomposition of Content, not only once.
        viewModel.bindData(data)
        ImageViewerScreen(onBack, viewModel)
    }
}
