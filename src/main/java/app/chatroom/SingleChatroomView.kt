package app.chatroom

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.chatroom2.ChatRoomViewModel
import app.compose.extension.advancedClickable
import app.navigation2.TypedDestination.ReportData
import app.navigation2.TypedDestination.ReportDestination
import app.refresh.DialogData
import app.constant.OpenChatConstants.ReportType
import app.util.AppTypography
import common.extension.toSp
import openchat.common.ListBottomSheet
import openchat.common.ListBottomSheetItem
import com.cylevo.dotcom.R
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * Chooses one block message by precedence: travel expert first, then owner, then private room. Any
 * other case gives an empty string, yet the white bar with its 22dp top and 32dp bottom padding is
 * still drawn.
 */
@Composable
fun SingleChatroomBlockView(isOwner: Boolean, isPrivateRoom: Boolean, isTravelExpert: Boolean) {
    val contentText = when {
        isTravelExpert -> {
            // Only read in the travel-expert branch, so the configuration lookup is skipped for
            // owners and private rooms.
            val configuration = LocalConfiguration.current
            // screen width without the 20dp horizontal padding on each side
            val screenWidth = configuration.screenWidthDp - 2 * 20
            // The long message is used at 301dp of text width or more. For example, 360dp screen
            // width minus 40dp of padding is 320dp, which gives the long message, while 320dp
            // minus 40dp is 280dp, which gives the short one.
            if (screenWidth >= 301) {
                stringResource(R.string.single_chatroom_expert_block_message)
            } else {
                stringResource(R.string.single_chatroom_expert_block_message_short)
            }
        }

        isOwner -> stringResource(R.string.single_chatroom_owner_block_message)

        isPrivateRoom -> stringResource(R.string.single_chatroom_private_block_message)

        else -> ""
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(start = 20.dp, top = 22.dp, end = 20.dp, bottom = 32.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Bottom
    ) {
        // Centered text limited to two lines, with an ellipsis when the chosen message still does
        // not fit.
        Text(
            text = contentText,
            color = colorResource(R.color.single_chatroom_block_text),
            fontSize = 14.toSp,
            fontFamily = AppTypography.messageFontFamily(),
            letterSpacing = (-0.84).toSp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}

/**
 * Builds the two-entry settings sheet: report, and a mute or unmute toggle. The sheet's visibility
 * is driven by showState. The toggle entry does not act directly; it fills showDoubleButtonPopup
 * so the caller shows a confirmation dialog.
 */
@Composable
fun SingleChatroomSettingPopup(
    viewModel: ChatRoomViewModel,
    showState: MutableState<Boolean>,
    showDoubleButtonPopup: MutableState<DialogData?>
) {
    val navController = LocalNavHostController.current

    val onReport = { reportChatroomUser(navController, viewModel) }

    // The second label is picked from hasMuteForMe when this composes: muted shows the unmute
    // text, unmuted shows the mute text.
    val items = listOf(
        ListBottomSheetItem(
            strResId = R.string.single_chatroom_menu_report, onClick = onReport
        ), ListBottomSheetItem(
            strResId = if (viewModel.hasMuteForMe()) R.string.single_chatroom_menu_unmute else R.string.single_chatroom_menu_mute,
            onClick = { showChatroomExitPopup(showDoubleButtonPopup, viewModel) },
        )
    )
    ListBottomSheet(
        showState = showState, titleResId = R.string.single_chatroom_setting_title, list = items
    )
}

/**
 * Builds a report route for a user-type report from the room id and the value of
 * getUnreadCountForMe, then passes it to navigate.
 */
private fun reportChatroomUser(
    navigate: (String) -> Unit, viewModel: ChatRoomViewModel
) {
    navigate(
        ReportDestination.buildRoute(
            ReportData(
                roomId = viewModel.getChatRoomId().toString(),
                id = viewModel.getUnreadCountForMe().toString(),
                type = ReportType.USER
            )
        )
    )
    // Runs right after the navigate call, on the same tap that opened the report screen.
    viewModel.updateRoomState(mute = true)
}

/**
 * Fills the dialog state with title, message and confirm texts that all follow the current mute
 * flag. The actual toggle is deferred to onConfirm.
 */
private fun showChatroomExitPopup(
    showState: MutableState<DialogData?>,
    viewModel: ChatRoomViewModel
) {
    showState.value = DialogData(
        title = if (viewModel.hasMuteForMe()) R.string.single_chatroom_unmute_popup_title else R.string.single_chatroom_mute_popup_title,
        messageRes = if (viewModel.hasMuteForMe()) R.string.single_chatroom_unmute_popup_message else R.string.single_chatroom_mute_popup_message,
        confirmText = if (viewModel.hasMuteForMe()) R.string.single_chatroom_unmute_popup_confirm else R.string.single_chatroom_mute_popup_confirm,
        onConfirm = {
            toggleNotification(
                viewModel
            )
        }
    )
    // Runs on the menu tap itself, before the user confirms or dismisses. A muted room gets
    // updateRoomState with unMute set, and an unmuted room gets it with toast set.
    if (viewModel.hasMuteForMe()) viewModel.updateRoomState(
        unMute = true
    ) else viewModel.updateRoomState(toast = true)
}

/**
 * Sends the inverse of the current flag, so a muted room (true) is sent hasMute = false, and an
 * unmuted room is sent true.
 */
private fun toggleNotification(viewModel: ChatRoomViewModel) {
    viewModel.markAsBlockedOrRead(hasMute = !viewModel.hasMuteForMe())
}

/**
 * Draws a 56dp bar with the room image, the room title and a leave button. The title takes
 * whatever width the image, spacers and button leave over.
 */
@Composable
fun SingleChatroomSubToolbar(
    viewModel: ChatRoomViewModel
) {
    val context = LocalContext.current
    // Loads from getCityName with Coil. If the load fails, the default chatroom drawable is shown
    // instead.
    val imageRequest = ImageRequest.Builder(context).data(viewModel.getCityName())
        .error(R.drawable.single_chatroom_default_image).build()
    // 56dp height minus 8dp vertical padding on each side leaves 40dp, which matches the 40dp
    // image.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(colorResource(R.color.single_chatroom_sub_toolbar_background))
            .padding(vertical = 8.dp, horizontal = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = imageRequest,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(16.dp)),
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) lets the title shrink, wrapping to two lines and then ellipsizing, so the
        // leave button always keeps its wrapped width.
        Text(
            modifier = Modifier.weight(1f),
            text = viewModel.getRoomTitle(),
            color = colorResource(R.color.single_chatroom_sub_toolbar_text),
            fontSize = 13.toSp,
            fontFamily = AppTypography.titleFontFamily(),
            letterSpacing = (-0.26).toSp,
            lineHeight = 17.toSp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
        Spacer(modifier = Modifier.width(12.dp))
        // The modifiers apply clip and border before advancedClickable, and padding after it.
        // Because of that order, the 16dp by 9dp padding sits inside both the pill border and the
        // clickable area.
        Text(
            text = stringResource(R.string.single_chatroom_leave),
            color = colorResource(R.color.single_chatroom_sub_toolbar_text),
            fontSize = 12.toSp,
            fontFamily = AppTypography.buttonFontFamily(),
            letterSpacing = (-0.24).toSp,
            modifier = Modifier
                .wrapContentSize()
                .clip(RoundedCornerShape(50.dp))
                .border(
                    width = 1.dp,
                    color = colorResource(R.color.single_chatroom_sub_toolbar_button_border),
                    shape = RoundedCornerShape(50.dp)
                )
                .advancedClickable { leaveChatroom(viewModel) }
                .padding(horizontal = 16.dp, vertical = 9.dp)
        )
    }
}

/**
 * Leaving only calls notifyOnClose on the view model.
 */
private fun leaveChatroom(viewModel: ChatRoomViewModel) {
    viewModel.notifyOnClose()
}
