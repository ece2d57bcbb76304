/*
 * Suspends while the view model enters the chat room with the P08 code string and false, then
 * passes that same view model to onNavigate.
 */
package openchat.submain

import app.auth3.ResponseAuth
import viewmodel.OpenChatMainViewModel

class OpenChatRoomNavigateTask(
    private val searchViewModel: OpenChatMainViewModel,
    private val onNavigate: (OpenChatMainViewModel) -> Unit
) {
    suspend operator fun invoke() {
        searchViewModel.enterChatRoom(ResponseAuth.AuthCode.P08.toString(), false)
        onNavigate(searchViewModel)
    }
}
