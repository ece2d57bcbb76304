/*
 * Shows the room-title, tag and cover-image inputs, all read from and written into the given
 * ChatRoomListViewModel's state. Typing goes straight into chatTitle and tagInput, and the
 * keyboard's Done action turns a non-blank tagInput into a tag. The confirm button stays disabled
 * until the title has non-blank text. On confirm, a picked image Uri is first turned into a file
 * path with RealPathUtil, and commitChatRoom runs before onConfirm.
 */
package app.openchat.create

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.constant.OpenChatConstants
import app.openchat.create2.ChatRoomListViewModel
import app.openchat4.RealPathUtil
import android.net.Uri
import com.cylevo.dotcom.R

/**
 * The title/tag/image step: the room title, tags added through [ChatRoomListViewModel.createTag],
 * and a cover image picked through [onImageClick]. Confirming commits the inputs with
 * [ChatRoomListViewModel.commitChatRoom] and then calls [onConfirm].
 */
@Composable
fun CreateChatRoomTagSelectView(
    viewModel: ChatRoomListViewModel,
    roomType: OpenChatConstants.RoomType,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    onImageClick: () -> Unit = {},
    action: (() -> Unit)? = null,
) {
    // A given action takes the back press; without one, back is left to the host.
    BackHandler(enabled = action != null) { action?.invoke() }
    // Read during composition because RealPathUtil.getPath needs a Context inside the click
    // handler, where composition locals cannot be read.
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        // Logged once per entry into composition. The isLocation flag is true only for LOCATION
        // rooms.
        viewModel.logImageTagPage(isLocation = roomType == OpenChatConstants.RoomType.LOCATION)
    }
    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp)) {
        OutlinedTextField(
            value = viewModel.chatTitle.value,
            onValueChange = { viewModel.chatTitle.value = it },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        )
        // Pressing Done with blank or whitespace-only input adds nothing, and the typed text is
        // passed to createTag unchanged.
        OutlinedTextField(
            value = viewModel.tagInput.value,
            onValueChange = { viewModel.tagInput.value = it },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = {
                if (viewModel.tagInput.value.isNotBlank()) viewModel.createTag(viewModel.tagInput.value)
            }),
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        )
        Row(modifier = Modifier.fillMaxWidth()) {
            // Each selected tag is drawn as "#" plus its name, in selection order, in one Row.
            viewModel.selectedTags.forEach { tag ->
                Text(text = "#${tag.name}", modifier = Modifier.padding(end = 8.dp))
            }
        }
        Text(
            text = viewModel.imageUri.value.takeIf { it != Uri.EMPTY }?.toString() ?: "+",
            modifier = Modifier.padding(vertical = 12.dp).clickable { onImageClick() },
        )
        // An empty weighted Column takes the leftover height, which pushes the button to the
        // bottom.
        Column(modifier = Modifier.weight(1f)) {}
        Button(
            enabled = viewModel.chatTitle.value.isNotBlank(),
            onClick = {
                val imageUri = viewModel.imageUri.value
                val coverPath = if (imageUri != Uri.EMPTY) RealPathUtil.getPath(context, imageUri) else null
                viewModel.commitChatRoom(coverPath)
                onConfirm()
            },
            modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
        ) {
            Text(text = stringResource(R.string.confirm))
        }
    }
}
