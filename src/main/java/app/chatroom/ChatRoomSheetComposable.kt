/*
 * Shows the chat room settings sheet by decoding MyRoomDetails from the entry and loading them
 * into a Hilt ChatRoomSettingViewModel. It also picks up media that the gallery picker sends back
 * under the "data" key in this entry's saved state. Back pops the stack, and closing the overlay
 * is delegated to ChatRoomViewModel.
 */
package app.chatroom

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.chatroom2.ChatRoomSettingViewModel
import app.chatroom2.ChatRoomViewModel
import app.navigation2.TypedDestination
import app.navigation2.getDataString
import chatroom.DeepLinkRequest
import chatroom.MyRoomDetails

class ChatRoomSheetComposable(
    private val navController: NavHostController,
    private val chatRoomViewModel: ChatRoomViewModel,
) {

    private fun popBackStackAction() {
        navController.popBackStack()
    }

    private fun dismissOverlay() {
        chatRoomViewModel.closeOverlay()
    }

    @Composable
    fun renderSheetContent(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Parse the passed MyRoomDetails via TypedDestination.
        val rawArg = entry.getDataString() ?: return
        val data: MyRoomDetails? = TypedDestination.ChatRoomDestination.decodeArgument(rawArg)
        if (data == null) return

        // Get the ChatRoomSettingViewModel
        val chatRoomSettingViewModel: ChatRoomSettingViewModel = hiltViewModel()

        // Populate the ViewModel with the passed room details
        LaunchedEffect(Unit) {
            // The effect is keyed on Unit, so the details load once while the sheet stays
            // composed, not on every recomposition.
            chatRoomSettingViewModel.loadRoomDetail(data)
        }

        // This is read on every recomposition. The list is written by SelectionScreenComposable
        // just before it pops back here.
        val handleCropImage = (entry.savedStateHandle.get<List<DeepLinkRequest>>("data"))

        if (handleCropImage != null) {
            // Only the first item's path is used. An empty list skips both the update and the
            // removal.
            handleCropImage.firstOrNull()?.let { media ->
                // Update the ViewModel's image path, then consume the result
                chatRoomSettingViewModel.setImagePath(media.path)
                // Removing the key stops later recompositions from applying the same path again.
                entry.savedStateHandle.remove<List<DeepLinkRequest>>("data")
            }
        }

        ChatRoomSettingScreen(chatRoomSettingViewModel,
            onBackClick = { popBackStackAction() },
            onCloseOverlay = { dismissOverlay() })
    }

}
