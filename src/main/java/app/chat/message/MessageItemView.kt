package app.chat.message

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.constant.OpenChatConstants.ContentType
import app.openchat4.Helper
import chatroom.MessageData

/**
 * One entry of the chat room's message list (ChatItemRenderer), newest first: [older] is the one
 * drawn above it and [newer] the one below. A day change above it draws the date divider; the
 * unread guide sits above the first unread message ([isUnreadStart]); room events (join, leave,
 * info, notice ...) are a centred line; the member's own messages go right, others' left with the
 * sender's picture and name when the message above is someone else's. [onDismiss] closes what
 * the room shows over the list (the travel-expert tip); resending is the resend dialog's, which is
 * outside the build, so the resend mark does nothing here.
 */
@Composable
fun MessageItemView(
    data: MessageData,
    older: MessageData?,
    newer: MessageData?,
    isUnreadStart: Boolean,
    currentUserId: String,
    onClick: (MessageData) -> Unit,
    onLongClick: (MessageData) -> Unit,
    onClickProfile: (MessageData) -> Unit,
    onDismiss: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        val day = Helper.getDateCurrentTimeZone(data.timestamp)
        if (older == null || Helper.getDateCurrentTimeZone(older.timestamp) != day) {
            MessageDateDivider(data.timestamp)
        }
        if (isUnreadStart) {
            messageUnreadGuideView()
        }
        val isMine = data.userId?.toString() == currentUserId
        when (data.contentTypeEnum) {
            ContentType.TEXT, ContentType.IMAGE, ContentType.VIDEO, ContentType.EMOTICON, null ->
                if (isMine) {
                    MessageMyView(data, true, { onDismiss(); onLongClick(it) }) {}
                } else {
                    val sameSenderAbove = older != null && older.userId == data.userId && older.contentTypeEnum?.isMessage == true
                    val sameSenderBelow = newer != null && newer.userId == data.userId
                    MessageOtherView(data, !sameSenderBelow, !sameSenderAbove, { onDismiss(); onLongClick(it) }, {}, onClickProfile)
                }
            ContentType.GUIDE -> renderGuide(data.message.orEmpty())
            else -> renderInfo(data)
        }
    }
}
