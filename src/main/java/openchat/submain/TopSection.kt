package openchat.submain

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.extension.advancedClickable
import app.constant.OpenChatConstants
import app.util.AppTypography
import com.cylevo.dotcom.R
import common.extension.toSp
import viewmodel.OpenChatMainViewModel

/**
 * The sub-main's first row: open chat's title with my chats ([onTopClick]) and room creation, whose
 * room types (the create-room cards) open under it while [openCloseState] is set; a type goes to
 * [onRoomTypeChange]. [onNavBack] is drawn before the title. Of [searchViewModel], the sections'
 * view model, this row reads nothing: the lists are the sections' below it.
 */
@Composable
fun TopSection(
    searchViewModel: OpenChatMainViewModel,
    openCloseState: MutableState<Boolean>,
    onTopClick: () -> Unit,
    onRoomTypeChange: (OpenChatConstants.RoomType) -> Unit,
    onNavBack: @Composable () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 24.dp)) {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp), verticalAlignment = Alignment.CenterVertically) {
            onNavBack()
            Text(
                text = stringResource(R.string.open_chat),
                modifier = Modifier.weight(1f),
                color = colorResource(R.color.title_text),
                fontSize = 20.toSp,
                fontFamily = AppTypography.titleFontFamily
            )
            Text(
                text = stringResource(R.string.my_chats),
                modifier = Modifier.advancedClickable { onTopClick() }.padding(8.dp),
                color = colorResource(R.color.action_text),
                fontSize = 14.toSp,
                fontFamily = AppTypography.buttonFontFamily
            )
            Text(
                text = stringResource(R.string.create_chat_room_title_short_name),
                modifier = Modifier.advancedClickable { openCloseState.value = !openCloseState.value }.padding(8.dp),
                color = colorResource(R.color.action_text),
                fontSize = 14.toSp,
                fontFamily = AppTypography.buttonFontFamily
            )
        }
        if (openCloseState.value) {
            Spacer(modifier = Modifier.height(16.dp))
            CreateChatRoomRow(true, onRoomTypeChange) { openCloseState.value = false }
        }
    }
}
