/*
 * Shows a bottom sheet of actions for one chat message (reaction, copy, reply, register as notice,
 * report) and logs analytics for them. ChatRoomOptionDialog reads the selected message from
 * showState, where null means hidden, and picks which options apply from the room type, the
 * content type and the sender. Each option runs its action only if the message is not reported,
 * then logs through trackMessageOption and calls hide, which clears showState after the closing
 * animation. The notice option moves the message into dialogState, which drives a confirm dialog
 * that can outlive the sheet. trackChatRoomLoad logs a screen view and an event each time a new
 * message opens the sheet.
 */
package app.chatroom

import android.os.Build
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cylevo.dotcom.ResourceIds
import common.ui.AppFonts
import app.util.FileLogger
import common.extension.booleanToYn
import common.extension.letterSpacingSp
import app.util.nonScaledSp
import app.compose.extension.bottomInsetPadding
import app.compose.extension.singleClick
import app.refresh.doubleButtonDialogWithState
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.chatroom2.ChatRoomViewModel
import app.constant.OpenChatConstants
import app.navigation2.TypedDestination
import app.openchat4.Helper
import chat.detail.socket.ChatDetailSocketSender
import chatroom.Reaction
import chatroom.MessageData
import event2.HanaToast
import event2.ToastType
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.util.LinkedHashMap

/**
 * Each flag becomes a value through booleanToYn, so every event carries all four keys. Each caller
 * in this file sets exactly one flag to true. isPrivate picks between the open-chat path and the
 * private-room path.
 */
fun trackMessageOption(
    isPrivate: Boolean,
    reaction: Boolean = false,
    copy: Boolean = false,
    reply: Boolean = false,
    declare: Boolean = false
) {
    // LinkedHashMap keeps the keys in insertion order: reaction, copy, reply, declare.
    val map = LinkedHashMap<String, String>()
    map["reaction"] = reaction.booleanToYn()
    map["copy"] = copy.booleanToYn()
    map["reply"] = reply.booleanToYn()
    map["declare"] = declare.booleanToYn()
    if (!isPrivate) {
        AnalyticsTracker.logEvent("/native/openchat/msgoption", ScreenId.OPENCHAT_MSG_POPUP_CLICK.key, map)
    } else {
        AnalyticsTracker.logEvent("/native/privatechatroom/msgoption", ScreenId.PRIVATE_CHAT_MSG_POPUP_CLICK.key, map)
    }
}

/**
 * Logs a screen, then an event. Open rooms read five fields from chatRoomDetailState, while
 * private rooms read only the parent room name from chatRoomDetailNative. When the chosen state is
 * null, the event is still logged, with an empty map.
 */
fun trackChatRoomLoad(viewModel: ChatRoomViewModel, isPrivate: Boolean) {
    if (!isPrivate) {
        AnalyticsTracker.logScreen("/native/openchat/msgoption")
        val key = ScreenId.LOAD_OPENCHAT_ROOM.key
        val map = LinkedHashMap<String, String?>()
        val value = viewModel.chatRoomDetailState.value
        if (value != null) {
            map["cityNm"] = value.city
            map["chatRoomTitle"] = value.roomName
            map["memberCnt"] = value.roomUsersCount
            map["chatType"] = value.roomType
            map["viewAll"] = value.showPreviousChatHistory
        }
        AnalyticsTracker.logEvent("/native/openchat/msgoption", key, map)
    } else {
        AnalyticsTracker.logScreen("/native/privatechatroom/msgoption")
        val key = ScreenId.LOAD_PRIVATE_CHAT_ROOM.key
        val map = LinkedHashMap<String, String?>()
        val value = viewModel.chatRoomDetailNative.value
        if (value != null) {
            map["chatRoomTitle"] = value.parentRoomName
        }
        AnalyticsTracker.logEvent("/native/privatechatroom/msgoption", key, map)
    }
}

/**
 * Composes only while showState holds a message. The notice confirm dialog below is keyed on its
 * own state, so it can stay up after the sheet closes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatRoomOptionDialog(
    showState: MutableState<MessageData?>,
    viewModel: ChatRoomViewModel
) {
    // Used only by the report option to open the report screen.
    val navigate = LocalNavigateAction.current
    // skipPartiallyExpanded = false lets the sheet rest half expanded as well as fully open.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    val scope = rememberCoroutineScope()
    // Holds the message waiting for notice confirmation. It is kept apart from showState because
    // hide clears showState, which would otherwise drop the dialog together with the sheet.
    val dialogState = remember { mutableStateOf<MessageData?>(null) }

    // invokeOnCompletion runs whether the hide animation finishes or is cancelled, so showState is
    // always cleared and the sheet leaves composition.
    fun hide() {
        scope.launch {
            sheetState.hide()
        }.invokeOnCompletion { showState.value = null }
    }

    val value = showState.value
    if (value != null) {
        val context = LocalContext.current
        val isPrivateRoom = LocalIsPrivateChatRoom.current
        val type = value.getContentTypeEnum()
        // Reaction and reply are offered only in open rooms. Copy depends only on the content type
        // being TEXT.
        val showReaction = !isPrivateRoom
        val showCopy = type == OpenChatConstants.ContentType.TEXT
        val showReply = !isPrivateRoom
        // Text and video messages always qualify. An image qualifies only when fileInfo parses as
        // a JSON array of exactly one element, so "[{..},{..}]" has length 2 and gives false. A
        // parse failure is logged and hides the option.
        val showNotice = if (!isPrivateRoom) {
            when (value.messageType) {
                OpenChatConstants.ContentType.TEXT.value, OpenChatConstants.ContentType.VIDEO.value -> true
                OpenChatConstants.ContentType.IMAGE.value -> try {
                    JSONArray(value.fileInfo).length() == 1
                } catch (e: Exception) {
                    FileLogger.logError(e.stackTraceToString())
                    false
                }
                else -> false
            }
        } else {
            false
        }
        // Report is offered only for messages sent by someone else and never for emoticons.
        // currentUserId is converted with toInt so it can be compared with userId.
        val showReport = value.userId != viewModel.currentUserId.toInt() && type != OpenChatConstants.ContentType.EMOTICON
        // No option applies to this message, so the sheet is not shown
        if (!showReaction && !showCopy && !showReply && !showNotice && !showReport) {
            // This early return also skips the LaunchedEffect below, so no load event is logged
            // for such a message.
            showState.value = null
            return
        }
        // A swipe or an outside tap clears showState directly, without calling hide.
        ModalBottomSheet(
            onDismissRequest = { showState.value = null },
            sheetState = sheetState,
            containerColor = Color.White
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 20.dp, bottom = 20.dp)
                    .bottomInsetPadding()
            ) {
                if (showReaction) {
                    // The reaction goes over the socket only for unreported messages. Analytics
                    // and hiding happen either way, as they do for every option below.
                    ReactionRowView { reaction ->
                        if (!value.isReported) {
                            ChatDetailSocketSender.sendReaction(
                                value, reaction.value, viewModel.currentUserId, viewModel.chatRoomId, viewModel.roomKey
                            )
                        }
                        // The analytics path follows viewModel.isPrivateRoom, while option
                        // visibility follows LocalIsPrivateChatRoom.
                        trackMessageOption(viewModel.isPrivateRoom, reaction = true)
                        hide()
                    }
                    Spacer(Modifier.height(12.dp))
                }
                if (showCopy) {
                    OptionItemView(ResourceIds.DrawableIds.icCopy, ResourceIds.StringIds.optionCopy) {
                        if (!value.isReported) {
                            val text = value.message
                            // A null message copies an empty string.
                            Helper.copyToClipboard(context, text ?: "")
                            // The app's own success toast appears only on API 32 and below. On
                            // newer versions nothing is shown here.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                                HanaToast.show(ToastType.SUCCESS, context.getString(ResourceIds.StringIds.copyCompleted))
                            }
                        }
                        trackMessageOption(viewModel.isPrivateRoom, copy = true)
                        hide()
                    }
                }
                if (showReply) {
                    OptionItemView(ResourceIds.DrawableIds.icReply, ResourceIds.StringIds.optionReply) {
                        if (!value.isReported) {
                            // Setting pinnedMessageState marks this message as the one being
                            // replied to.
                            viewModel.pinnedMessageState.value = value
                        }
                        trackMessageOption(viewModel.isPrivateRoom, reply = true)
                        hide()
                    }
                }
                if (showNotice) {
                    OptionItemView(ResourceIds.DrawableIds.icNotice, ResourceIds.StringIds.optionNotice) {
                        if (!value.isReported) {
                            // Unlike the other options, notice logs no analytics event.
                            dialogState.value = value
                        }
                        hide()
                    }
                }
                if (showReport) {
                    OptionItemView(ResourceIds.DrawableIds.icReport, ResourceIds.StringIds.optionReport) {
                        if (!value.isReported) {
                            // The report route takes the room id, the message id and the report
                            // type MESSAGE, each as a string.
                            val destination = TypedDestination.ReportDestination
                            val id = value.messageId.toString()
                            val roomId = viewModel.chatRoomId.toString()
                            val reportType = OpenChatConstants.ReportType.MESSAGE
                            navigate(destination.buildRoute(TypedDestination.ReportData(roomId, id, reportType)))
                        }
                        trackMessageOption(viewModel.isPrivateRoom, declare = true)
                        hide()
                    }
                }
            }
        }
        // This runs once each time a message is selected and the sheet opens, not on every
        // composition.
        LaunchedEffect(value) {
            trackChatRoomLoad(viewModel, isPrivateRoom)
        }
    }
    // This block is composed whenever a notice is pending, whether or not the sheet is showing.
    if (dialogState.value != null) {
        // This state is forgotten when dialogState returns to null, so each new notice request
        // starts with the dialog visible.
        val dialogVisible = remember { mutableStateOf(true) }
        val message = stringResource(ResourceIds.StringIds.noticeDialogMessage)
        val confirm = stringResource(ResourceIds.StringIds.noticeDialogConfirm)
        val cancel = stringResource(ResourceIds.StringIds.noticeDialogCancel)
        // Sends the notice registration for the stored message, then clears dialogState, which
        // removes the dialog from composition.
        val onConfirm = {
            ChatDetailSocketSender.registerNotice(dialogState.value!!, viewModel.currentUserId, viewModel.chatRoomId, viewModel.roomKey)
            dialogState.value = null
        }
        // Cancel only drops the pending message, and nothing is sent.
        val onCancel = { dialogState.value = null }
        doubleButtonDialogWithState(
            showState = dialogVisible,
            message = message,
            confirmText = confirm,
            cancelText = cancel,
            onConfirm = onConfirm,
            onCancel = onCancel
        )
    }
}

/**
 * A 44dp row with a 16dp icon and a one-line label. The icon has no content description, so the
 * label text carries the meaning. Clicks go through singleClick.
 */
@Composable
private fun OptionItemView(@DrawableRes iconRes: Int, @StringRes textRes: Int, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .singleClick { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = stringResource(textRes),
            color = colorResource(ResourceIds.ColorIds.optionText),
            fontSize = nonScaledSp(14),
            fontFamily = AppFonts.fontFamily,
            letterSpacing = letterSpacingSp(-0.28),
            maxLines = 1
        )
    }
}

/**
 * weight(1f) gives every reaction an equal share of the row. The click has no indication, so no
 * ripple appears. The Lottie asset loops Int.MAX_VALUE times, which keeps it playing while the
 * sheet is open.
 */
@Composable
private fun RowScope.ReactionRowItemView(reaction: Reaction.Type2, onClick: () -> Unit) {
    val sheetModifier = Modifier
        .weight(1f)
        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
    Box(modifier = sheetModifier) {
        val composition by rememberLottieComposition(LottieCompositionSpec.Asset(reaction.assetJson))
        LottieAnimation(
            composition = composition,
            modifier = Modifier
                .align(Alignment.Center)
                .size(28.dp),
            iterations = Int.MAX_VALUE
        )
    }
}

/**
 * Lays out one item per Reaction.Type2 entry, in declaration order, and passes the tapped type to
 * function.
 */
@Composable
private fun ReactionRowView(function: (Reaction.Type2) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth()) {
        for (type in Reaction.Type2.entries) {
            ReactionRowItemView(type) { function(type) }
        }
    }
}
