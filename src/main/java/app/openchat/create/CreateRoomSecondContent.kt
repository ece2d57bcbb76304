/*
 * Shows the map step of room creation and leads on to tag selection. One OpenChatViewModel feeds
 * both the map view and the step's action object, so both work on the same state. showTagSelect
 * and showRoomState are shared with the other creation steps, which read and set the same flags.
 */
package app.openchat.create

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.constant.OpenChatConstants
import app.openchat.create2.CreatePasswordViewModel
import app.openchat.create2.OpenChatViewModel

class CreateRoomSecondContent(
    private val viewModel: OpenChatViewModel,
    private val chatRoomDetail: NavHostController,
    private val onRoomTypeSelected: (OpenChatConstants.RoomType) -> Unit,
    private val passwordViewModel: CreatePasswordViewModel,
    private val onBack: () -> Unit,
    private val showTagSelect: MutableState<Boolean>,
    private val showRoomState: MutableState<Boolean>
) {
    @Composable
    fun AnimatedContentScope.compose(it: NavBackStackEntry) {
        // Closing the dialog clears showTagSelect before navigating to SELECT_TAG, so the flag is
        // already false when that destination opens.
        CreateMapView(
            viewModel = viewModel,
            onCloseDialog = {
                showTagSelect.value = false
                chatRoomDetail.navigate("SELECT_TAG")
            },
            onRoomTypeSelected = onRoomTypeSelected,
            action = CreateRoomSecondAction(
                chatRoomDetail = chatRoomDetail,
                openChatViewModel = viewModel,
                showRoomState = showRoomState,
                showTagSelect = showTagSelect,
                passwordViewModel = passwordViewModel
            ),
            onBack = { onBack() },
        )
    }
}
