package app.chatroom

import androidx.compose.ui.focus.FocusManager
import app.chatroom2.ChatRoomViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Clears focus, then after a short delay switches the input panels
internal class FocusClearCoroutine(
    private val focusManager: FocusManager,
    private val viewModel: ChatRoomViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        focusManager.clearFocus()
        // Focus is cleared first, so the panel switch happens 200 ms after the field has lost
        // focus.
        delay(200)
        viewModel.updateInputPanels(secondPanel = true)
    }
}
