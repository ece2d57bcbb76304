package app.chatroom

import androidx.compose.runtime.DisposableEffectResult
import app.chatroom2.ChatRoomViewModel

// ── Dispose DisposableEffectResult ────────────────────────────────────────────

/** DisposableEffect onDispose 시 ChatRoomViewModel 정리 호출. */
class ChatRoomDisposeEffect(private val viewModel: ChatRoomViewModel) : DisposableEffectResult {
    /**
     * Called when the effect leaves composition, closing the chat room connection.
     */
    override fun dispose() {
        viewModel.tearDownConnection()
    }
}
