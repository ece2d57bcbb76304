/*
 * Drives the join flow from LiveData and Compose state held on JoinChatRoomViewModel. Effects
 * start loading by room id, install and clear the join-success callback, and react to the room
 * details, the server's room info and the latest result. The screen offers a nickname panel, a
 * passcode panel and the Join button, whose tap checks the radius and then the room type before
 * asking the view model to join. Errors from results and from the nickname save all land in one
 * local message line.
 */
package app.chatroom

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chatroom2.JoinChatRoomViewModel
import app.chatroom2.JoinChatRoomViewModel.JoinResult
import com.cylevo.dotcom.R

/**
 * The join screen of a room the member is not in (the open-chat container's StringDestination, the room's id as
 * OpenChatNavigationHandler hands it): the room's details, the member's nickname, and Join. A passcode room asks
 * for its passcode first, a room with a radius only takes a member within it; once the server has taken the
 * member and the room's socket acknowledges the join, [moveToChatRoom] enters the room. A room the member is in
 * already is entered at once.
 */
@Composable
fun JoinChatRoomScreen(viewModel: JoinChatRoomViewModel, roomId: Int, moveToChatRoom: (Int) -> Unit, finish: () -> Unit) {
    // observeAsState turns each LiveData into Compose state. Every new value recomposes the screen
    // and re-runs the effects keyed on it. All of these start as null except joining, which starts
    // as false.
    val detail = viewModel.roomDetail.observeAsState().value
    val result = viewModel.result.observeAsState().value
    val roomInfo = viewModel.roomInfo.observeAsState().value
    val joining = viewModel.joining.observeAsState(false).value
    // The field takes getRoomPin() once and is not refreshed when the view model's value changes
    // later.
    val nickname = remember { mutableStateOf(viewModel.getRoomPin()) }
    val message = remember { mutableStateOf<String?>(null) }
    val context = LocalContext.current

    // Runs once per room id. The id is set on the view model before navigateToOpenChatDoor is
    // called.
    LaunchedEffect(roomId) {
        viewModel.initRoomId(roomId)
        viewModel.navigateToOpenChatDoor()
    }
    DisposableEffect(viewModel) {
        // The callback exists only while this screen is composed. Clearing it on dispose stops the
        // view model from calling moveToChatRoom after the screen has left.
        viewModel.onJoinSuccess = { moveToChatRoom(viewModel.roomId) }
        onDispose { viewModel.onJoinSuccess = null }
    }
    // alreadyJoin equal to 1 enters the room at once. Any other value, or missing details, leaves
    // the form shown.
    LaunchedEffect(detail) {
        if (detail?.alreadyJoin == 1) moveToChatRoom(viewModel.roomId)
    }
    // The server took the member: the room's socket is asked to join, and its acknowledgement enters the room.
    LaunchedEffect(roomInfo) {
        // Each new non-null room info sends one join request; null sends nothing.
        if (roomInfo != null) viewModel.sendJoinRequest()
    }
    LaunchedEffect(result) {
        // Three error kinds show their text. An exception result, or any other result including a
        // success, clears the line, so an old error is wiped.
        message.value = when (result) {
            is JoinResult.JoinError -> result.errorMessage
            is JoinResult.DetailError -> result.errorMessage
            is JoinResult.ValidatedPasswordError -> result.errorMessage
            is JoinResult.ExceptionError -> null
            else -> null
        }
    }

    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = finish) { Text("<") }
            Text(detail?.roomName.orEmpty(), Modifier.weight(1f))
        }
        JoinChatRoomComposables.iconLambda("")
        Row(verticalAlignment = Alignment.CenterVertically) {
            // With no details yet, the member count reads 0.
            Text(stringResource(R.string.join_chat_room_members, detail?.roomUsersCount ?: 0))
            JoinChatRoomComposables.imageLambda("")
            // The visibility flag depends on expertNickname, but the text after it is always
            // drawn, as an empty string when the nickname is null.
            AnimatedVisibility(detail?.expertNickname != null, content = JoinChatRoomComposables.animatedVisibilityLambda)
            Text(detail?.expertNickname.orEmpty(), Modifier.padding(start = 4.dp))
        }

        // The member's nickname in open chat, changed through the nickname panel.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.join_chat_room_nickname, viewModel.getRoomPin()), Modifier.weight(1f))
            TextButton(onClick = { viewModel.showNicknameDialog.value = true }) { Text(stringResource(R.string.join_chat_room_nickname_change)) }
        }
        if (viewModel.showNicknameDialog.value) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextField(nickname.value, { nickname.value = it }, Modifier.weight(1f).testTag("joinNickname"))
                TextButton(onClick = {
                    viewModel.updateNickName(nickname.value) { saved, _, errorMessage ->
                        if (saved) viewModel.showNicknameDialog.value = false
                        // A failed save with no server message falls back to the generic error
                        // string. A successful save clears the message and closes the panel.
                        message.value = if (saved) null else errorMessage ?: context.getString(R.string.common_error_message)
                    }
                }) { Text(stringResource(R.string.confirm)) }
            }
        }

        if (viewModel.showPasswordDialog.value) {
            // The typed passcode is remembered only while the panel is shown; hiding the panel
            // drops it.
            val passcode = remember { mutableStateOf("") }
            Text(stringResource(R.string.join_chat_room_passcode))
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextField(passcode.value, { passcode.value = it }, Modifier.weight(1f).testTag("joinPasscode"))
                TextButton(onClick = { viewModel.validatePassword(passcode.value) }) { Text(stringResource(R.string.confirm)) }
            }
        }
        if (viewModel.showErrorDialog.value) {
            Text(stringResource(R.string.join_chat_room_package))
        }
        // Every error path on this screen writes to this one line, so only the latest message is
        // shown.
        message.value?.let { Text(it, color = Color(0xFFE53935)) }

        // The checks run in order. The range check applies only when the room has a radius and the
        // member is outside it. Otherwise a room of type one opens the passcode panel, and any
        // other room joins directly. For example, with radius 5 and the member out of range, the
        // message is set and no join is sent. The button stays off while details are missing or a
        // join is running.
        Button(
            onClick = {
                message.value = null
                if (viewModel.hasDistance(detail?.areaRadius?.toDouble()) && !viewModel.isWithinRange()) {
                    message.value = context.getString(R.string.join_chat_room_out_of_range)
                } else if (viewModel.isCurrentRoomTypeOne()) {
                    viewModel.setPasswordDialogVisible(true)
                } else {
                    viewModel.onJoinClick()
                }
            },
            enabled = detail != null && !joining,
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
        ) { Text(stringResource(R.string.join_chat_room_join)) }
    }
}
