/*
 * Draws one chat message from another user as a row: an avatar column or an empty gutter, then a
 * column with the sender name, a body chosen by content type, a meta view, an optional reply row
 * and reactions. The showProfile flag controls both the avatar and the name together. The
 * callbacks are handed straight to the child views.
 */
package app.chat.message

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import chatroom.MessageData
import openchat.common.ProfileImageWithLevelBadgeView
import app.constant.OpenChatConstants as ChatMessage
import app.util.AppTypography
import common.extension.toSp
import com.cylevo.dotcom.R

@Composable
fun MessageOtherView(data: MessageData,
                     showMeta: Boolean,
                     showProfile: Boolean,
                     onLongClick: ((MessageData) -> Unit),
                     onClickResend: (MessageData) -> Unit,
                     onClickProfile: (MessageData) -> Unit) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(bottom = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // When the avatar is hidden, the 28.dp spacer matches the 28.dp image width, so the body
        // still starts 28 + 8 = 36.dp from the row's start.
        if (showProfile) {
            Column {
                // Moves the avatar 19.dp down from the top of the row, while the name text in the
                // next column starts at the top.
                Spacer(Modifier.height(19.dp))
                // A missing profile image becomes "" for the first argument, but path gets the raw
                // nullable value. The click lambda is remembered with onClickProfile and data as
                // keys, so it is rebuilt only when one of them changes.
                ProfileImageWithLevelBadgeView(
                    data.getProfileImage() ?: "",
                    data.getUserLevel(),
                    imageSize = 28.dp,
                    userLevelImgSize = 12.dp,
                    userLevelImgBoxSize = 13.dp,
                    path = data.getProfileImage(),
                    onClick = remember(onClickProfile, data) { { onClickProfile(data) } }
                )
            }
        } else {
            Spacer(Modifier.width(28.dp))
        }
        Spacer(Modifier.width(8.dp))

        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.Start
        ) {
            if (showProfile) {
                Text(
                    text = data.getUserNameOrNull() ?: "",
                    color = colorResource(R.color.chat_user_name),
                    fontSize = 12.toSp,
                    letterSpacing = (-0.24).toSp,
                    fontFamily = AppTypography.defaultFontFamily()
                )
                Spacer(Modifier.height(4.dp))
            }

            Row(
                verticalAlignment = Alignment.Bottom
            ) {
                // A reported message always goes through the text view, whatever its content type.
                if (data.isReportedValue()) {
                    MessageTextView(data, false, onLongClick)
                }
                else {
                    // Content types other than these four draw no body, but the meta view after
                    // this block still renders.
                    when (data.getContentTypeEnum()) {

                        ChatMessage.ContentType.IMAGE -> messageImageView(data, onLongClick)

                        ChatMessage.ContentType.VIDEO -> MessageVideoView(data, onLongClick)

                        ChatMessage.ContentType.TEXT -> MessageTextView(data, false, onLongClick)

                        ChatMessage.ContentType.EMOTICON -> renderEmoticonMessage(data, onLongClick)

                        else -> {}
                    }

                }

                // Sits after the body in the same Row, so it lines up with the body's bottom edge.
                MessageMetaView(data, false, showMeta, false, onClickResend)
            }

            // This checks only the content type and not the reported flag, so a reported message
            // of another type gets no reply row.
            if (data.getContentTypeEnum() == ChatMessage.ContentType.TEXT) {
                Row {
                    ReplyMessageView(data)
                    Spacer(Modifier.width(65.dp))
                }
            }

            // Reactions render under every message, whatever its type or state.
            MessageReactionView(data)
        }
    }
}
