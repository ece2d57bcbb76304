/*
 * Shows a profile screen for one navigation entry and wires its actions. The entry's string is
 * decoded into profile data and applied to a Hilt ProfileViewModel. The chat room view model is
 * shared from the constructor rather than created per entry. Its unread callback receives room
 * moves. Report and exit actions go through companion helpers that log a click before navigating.
 */
package app.chatroom

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.navOptions
import app.chatroom2.ChatRoomViewModel
import app.chatroom2.ProfileViewModel
import app.constant.OpenChatConstants
import app.navigation2.TypedDestination
import app.navigation2.getDataString

class ChatRoomMembersRoute(
    private val navController: NavHostController,
    private val chatRoomViewModel: ChatRoomViewModel
) {
    @Composable
    fun Content(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val raw = entry.getDataString()
        val data = TypedDestination.ProfileDestination.decodeArgument(raw ?: return) ?: return
        val viewModel: ProfileViewModel = hiltViewModel()
        viewModel.applyProfile(data)
        ProfileScreen(
            viewModel = viewModel,
            finish = { navController.popBackStack() },
            reportEvent = {
                onUserSelected(viewModel,navController)
            },
            exitEvent = {
                onDismissed(viewModel,navController)
            },
            moveToChatRoom = { idx, unread ->
                invokeCallback(chatRoomViewModel, idx, unread)
            },
            chatroomViewModel = chatRoomViewModel
        )
    }

    companion object {
        /**
         * If onUnreadChangedValue is null, the call does nothing and the index and unread flag are
         * dropped.
         */
        private fun invokeCallback(viewModel: ChatRoomViewModel, idx: Int, unread: Boolean) {
            viewModel.onUnreadChangedValue?.invoke(idx, unread)
        }

        /**
         * Logs the click with close set before popping, while the view model still holds this
         * profile.
         */
        private fun onDismissed(viewModel: ProfileViewModel, navController: NavHostController) {
            viewModel.trackProfileClick(
                close = true
            )
            navController.popBackStack()
        }

        /**
         * Logs the click with declare set, then builds report data from the view model's user and
         * room ids with the USER type.
         */
        private fun onUserSelected(viewModel: ProfileViewModel, navController: NavHostController) {
            viewModel.trackProfileClick(
                declare = true
            )
            val destinationData = TypedDestination.ReportData(
                viewModel.userId,
                viewModel.roomId,
                type = OpenChatConstants.ReportType.USER,
            )
            val encodedRoute = TypedDestination.ReportDestination.buildRoute(destinationData)
            navController.navigate(
                encodedRoute,
                navOptions {
                    // Removing the profile entry inclusively replaces the profile with the report
                    // screen, so going back from the report skips the profile.
                    popUpTo(TypedDestination.ProfileDestination.routeName) {
                        inclusive = true
                    }
                }
            )
        }
    }
}
