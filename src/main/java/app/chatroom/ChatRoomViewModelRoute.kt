/*
 * Opens a video player for a navigation entry. The entry's data string is decoded into a player
 * configuration, its fields are copied onto a Hilt-provided view model, and the view model is
 * shown in a player screen whose back action pops the back stack.
 */
package app.chatroom

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.chatroom2.VideoPlayerViewModel
import app.navigation2.TypedDestination.VideoPlayerDestination
import app.navigation2.getDataString
import app.openchat4.Helper

/**
 * ChatRoom 비디오 플레이어 루트 — TypedDestination에서 설정을 가져와 VideoPlayerScreen 렌더링.
 */
class ChatRoomViewModelRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        // Without a decodable configuration the composable returns early and draws nothing.
        val config =
            backStackEntry.getDataString()?.let { VideoPlayerDestination.decodeArgument(it) }
                ?: return

        val videoPlayerViewModel: VideoPlayerViewModel = hiltViewModel()
        videoPlayerViewModel.videoUrl = config.data
        videoPlayerViewModel.subtitle = config.userName ?: ""
        // Absent fields fall back to defaults. A missing timestamp formats Date(0) as the title,
        // and a missing expiry flag leaves the player unpaused.
        videoPlayerViewModel.title =
            Helper.getChatImageDate(java.util.Date(config.timestamp ?: 0L))
        videoPlayerViewModel.paused = config.isExpired ?: false
        videoPlayerViewModel.thumbnailUrl = config.thumbnail ?: ""

        VideoPlayerScreen(backEvent = { navController.popBackStack() }, vm = videoPlayerViewModel)
    }
}
