/*
 * Suspends while the view model enters the chat room with the P08 code string and true, and
 * requests location permission only after that call returns.
 */
package openchat.submain

import app.auth3.ResponseAuth
import app.security.LocationPermissionUseCase
import viewmodel.OpenChatMainViewModel

class OpenChatRoomSuspendTask(
    private val searchViewModel: OpenChatMainViewModel,
    private val locationPermissionUseCase: LocationPermissionUseCase
) {
    suspend operator fun invoke() {
        searchViewModel.enterChatRoom(ResponseAuth.AuthCode.P08.toString(), true)
        locationPermissionUseCase.requestPermission()
    }
}
