package app.chatroom

import androidx.compose.ui.focus.FocusManager
import app.chatroom2.ChatRoomViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Clears focus, then after a short delay switches the input panels
internal class HideInputCoroutine(
    private val focusManager: FocusManager,
    private val viewModel: ChatRoomViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        focusManager.clearFocus()
        // Same order as FocusClearCoroutine, but the third panel is switched on instead of the
        // second.
        delay(200)
        viewModel.updateInputPanels(thirdPanel = true)
    }
}
