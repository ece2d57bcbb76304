/*
 * Shows the notice screen for a back stack entry by decoding its argument and handing NoticeScreen
 * two callbacks. The back callback may first pass the shown notice id to the screen below under
 * the "id" key, which DetailScreenComposable reads. The navigate callback replaces this screen
 * with the post list for the same room.
 */
package app.chatroom

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.chatroom2.ChatRoomViewModel
import app.navigation2.TypedDestination
import app.navigation2.getDataString

class ChatRoomScreenComposable(
    private val navController: NavHostController,
    private val chatRoomViewModel: ChatRoomViewModel,
) {
    @Composable
    fun renderChatRoom(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // If the entry has no data string, or it fails to decode, nothing is composed and the
        // screen stays empty.
        val rawArg = entry.getDataString() ?: return
        val data = TypedDestination.NoticeScreenDestination.decodeArgument(rawArg) ?: return
        val isFromPostList = data.fromPostList
        // The id is stored before popBackStack, while the screen below is still
        // previousBackStackEntry. A null id pops without storing anything.
        val onBack: (Long?) -> Unit = { shownNoticeId ->
            if (shownNoticeId != null) {
                navController.previousBackStackEntry
                    ?.savedStateHandle
                    ?.set("id", shownNoticeId)
            }
            navController.popBackStack()
        }
        // Clears the saved back stack for NullArgDestinationA, then builds the post list route
        // from this screen's room data, owner flag and showing notice id.
        val onNavigate = {
            navController.clearBackStack(TypedDestination.NullArgDestinationA.routePattern)
            val route = TypedDestination.PostListDestination.buildRoute(
                TypedDestination.PostListData(data.roomData, data.isOwner, data.showingNoticeId)
            )
            navController.navigate(route) {
                // Because inclusive is true, the notice screen itself is removed, so going back
                // from the post list skips it.
                popUpTo(TypedDestination.NoticeScreenDestination.routePattern) { inclusive = true }
            }
        }
        NoticeScreen(
            data,
            isFromPostList,
            onBack,
            onNavigate,
            chatRoomViewModel.getCurrentUserId()
        )
    }
}
