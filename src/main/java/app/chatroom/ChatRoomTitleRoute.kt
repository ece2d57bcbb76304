/*
 * Shows the decoded string argument of a navigation entry in a message viewer whose back action
 * pops the back stack.
 */
package app.chatroom

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.navigation2.TypedDestination.StringDestination
import app.navigation2.getDataString

/**
 * ChatRoom 메시지 보기 루트 — 전달된 문자열을 MessageViewerScreen에 표시.
 */
class ChatRoomTitleRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        // If the entry has no data string, or decoding yields null, an empty message is shown
        // instead of failing.
        val title = backStackEntry.getDataString()?.let { StringDestination.decodeArgument(it) } ?: ""
        MessageViewerScreen(message = title, backClick = { navController.popBackStack() })
    }
}
