package app.chat.message

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.chatroom.LocalNavHostController
import app.navigation2.TypedDestination
import chatroom.MessageData
import coil.compose.AsyncImage

/**
 * A photo message, as the message views call it: its first picture (medium size); a tap opens the
 * image viewer on all of the message's pictures, a long press the message's options.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun messageImageView(data: MessageData, onLongClick: (MessageData) -> Unit) {
    val attachments = data.parseAttachments() ?: return
    val first = attachments.firstOrNull() ?: return
    val navigate = LocalNavHostController.current
    AsyncImage(
        model = first.fileNameMedium ?: first.fileName,
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = Modifier
            .size(224.dp)
            .clip(RoundedCornerShape(18.dp))
            .combinedClickable(
                onLongClick = { onLongClick(data) },
                onClick = {
                    navigate(
                        TypedDestination.ImageViewerDestination.buildRoute(
                            TypedDestination.ImageViewerData(attachments, 0, data.contentType, data.userName, data.timestamp)
                        )
                    )
                },
            ),
    )
}

/** Beside another member's text message: the preview of the first link it holds, as UrlMetaView draws it. */
@Composable
fun androidx.compose.foundation.layout.RowScope.ReplyMessageView(data: MessageData) = UrlMetaView(data)
