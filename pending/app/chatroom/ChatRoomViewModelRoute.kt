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
class ChatRoomViewModelRoute(private val navController: NavHostController) : @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        // Without a decodable config nothing is rendered for this entry.
        val config =
            backStackEntry.getDataString()?.let { VideoPlayerDestination.decodeArgument(it) }
                ?: return

        // Scoped to this back stack entry, so each player destination gets its own view model.
        val videoPlayerViewModel: VideoPlayerViewModel = hiltViewModel()
        // These setters run on every recomposition, overwriting state with the same config values.
        videoPlayerViewModel.setVideoUrl(config.data)
        videoPlayerViewModel.setSubtitle(config.userName ?: "")
        // A missing timestamp falls back to 0L, the epoch, and that date is what appears as the
        // title.
        videoPlayerViewModel.setTitle(
            Helper.getChatImageDate(java.util.Date(config.timestamp ?: 0L))
        )
        // A missing isExpired flag leaves the player unpaused.
        videoPlayerViewModel.setPaused(config.isExpired ?: false)
        videoPlayerViewModel.setThumbnailUrl(config.thumbnail ?: "")

        VideoPlayerScreen(onBack = { navController.popBackStack() }, vm = videoPlayerViewModel)
    }
}
