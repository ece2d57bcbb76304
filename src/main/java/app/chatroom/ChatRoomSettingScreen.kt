package app.chatroom

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chatroom2.ChatRoomSettingViewModel
import app.refresh.DialogComponent
import com.cylevo.dotcom.R

/**
 * The owner's room settings (the container's CHATROOM_SHEET route): the room's title as the view
 * model's draft holds it, and saving, which sends the draft (updateRoomDetail) and closes the
 * screen once the server took it; a refusal shows in the view model's alert (its message and code).
 */
@Composable
fun ChatRoomSettingScreen(viewModel: ChatRoomSettingViewModel, onBackClick: () -> Unit, onCloseOverlay: () -> Unit) {
    val context = LocalContext.current
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBackClick) { Text("<") }
            Text(viewModel.draft.title.value, Modifier.weight(1f))
            TextButton(onClick = { viewModel.updateRoomDetail(context) { onCloseOverlay(); onBackClick() } }) {
                Text(stringResource(R.string.chat_room_settings_save))
            }
        }
        TextField(
            value = viewModel.draft.title.value,
            onValueChange = { viewModel.setRoomTitle(it) },
            modifier = Modifier.fillMaxWidth().padding(16.dp),
        )
    }
    DialogComponent(viewModel.getAlertState())
}
