/*
 * Renders one of the current user's own messages, right-aligned with a 36dp start inset. A top row
 * pairs the meta view (given the unread flag and a timestamp flag) with a content view chosen by
 * content type. Text messages then get a URL preview indented 65dp, and reactions follow. The
 * long-press and resend callbacks are passed on unchanged to child views.
 */
package app.chat.message

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.constant.OpenChatConstants.ContentType
import chatroom.MessageData

@Composable
fun MessageMyView(data: MessageData, showUnread:Boolean, onLongClick: (MessageData) -> Unit, onClickResend:(MessageData) -> Unit){

    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(start = 36.dp, bottom = 5.dp), horizontalAlignment = Alignment.End){
        Row(horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically){
            // Hide timestamp for Image and Video
            val showTimestampForMessage = data.contentTypeEnum != ContentType.IMAGE && data.contentTypeEnum != ContentType.VIDEO
            // Declared before the content, so in an End-arranged row the meta sits to the left of
            // the message body.
            MessageMetaView(data, true, showUnread, showTimestampForMessage, onClickResend)
            // Reported messages are shown as text regardless of content type
            if (data.isReportedValue) {
                MessageTextView(data, true, onLongClick)
            } else {
                when (data.contentTypeEnum) {
                    ContentType.TEXT -> MessageTextView(data, true, onLongClick)
                    ContentType.IMAGE -> messageImageView(data, onLongClick)
                    ContentType.VIDEO -> MessageVideoView(data, onLongClick)
                    ContentType.EMOTICON -> renderEmoticonMessage(data, onLongClick)
                    else -> {}
                }
            }
        }
        // URL Meta view should only show for text messages, not images or videos
        if (data.contentTypeEnum == ContentType.TEXT) {
            Row {
                Spacer(modifier = Modifier.width(65.dp))
                UrlMetaView(data)
            }

        }
        // Runs for every message, reported ones included.
        MessageReactionView(data)
    }

}
