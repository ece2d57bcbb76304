package openchat.submain

import app.auth3.ResponseAuth
import viewmodel.SearchViewModel

class OpenChatRoomNavigateTask(
    private val searchViewModel: SearchViewModel,
    private val onNavigate: (SearchViewModel) -> Unit
) {
    /**
     * Same P08 entry with flag false; if enterChatRoom throws, onNavigate never runs.
     */
    suspend operator fun invoke() {
        searchViewModel.enterChatRoom(ResponseAuth.AuthCode.P08.toString(), false)
        onNavigate(searchViewModel)
    }
}
