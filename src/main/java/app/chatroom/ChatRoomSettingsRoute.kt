/*
 * Shows a report screen for one navigation entry. It decodes report data from the entry's string,
 * applies it to a Hilt ReportViewModel and renders the screen with a close action that pops the
 * stack.
 */
package app.chatroom

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.chatroom2.ReportViewModel
import app.navigation2.TypedDestination
import app.navigation2.getDataString

class ChatRoomSettingsRoute(
    private val navController: NavHostController
) {
    @Composable
    fun Content(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val raw = entry.getDataString()
        // A missing string or a failed decode returns early, so the screen never receives partial
        // data.
        val data = TypedDestination.ReportDestination.decodeArgument(raw ?: return) ?: return
        val viewModel: ReportViewModel = hiltViewModel()
        viewModel.applyReportData(data)
        reportScreen(viewModel) { navController.popBackStack() }
    }
}
