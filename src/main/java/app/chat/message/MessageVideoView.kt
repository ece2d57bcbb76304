/*
 * Renders a video message as a 224 dp rounded thumbnail with a centred status icon, and opens the
 * video player on tap. MessageVideoView takes the message's first parsed attachment, wires up
 * clicks and long clicks, and stacks VideoView's thumbnail under one overlay picked from the
 * offline, expired and loading flags. VideoView loads the image with Coil and dims it under the
 * same flags, so both must agree on which states count as unplayable. A local isLoading flag is
 * cleared while a navigation runs and set again one second later.
 */
package app.chat.message

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import coil.compose.AsyncImage
import coil.request.ImageRequest
import chatroom.Attachment
import chatroom.MessageData
import com.cylevo.dotcom.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.navigation2.TypedDestination.VideoPlayerData
import app.navigation2.TypedDestination.VideoPlayerDestination
import app.chatroom.LocalNavHostController

@Composable
fun MessageVideoView(
    data: MessageData,
    onLongClick: (MessageData) -> Unit,
) {
    // Returns without drawing anything when parseAttachments gives null or an empty list; only the
    // first attachment is shown.
    val vm = data.parseAttachments()?.firstOrNull() ?: return

    val scope = rememberCoroutineScope()
    // Despite its name, true here means the tile accepts taps; the click handler sets it false
    // before navigating and back to true afterwards.
    var isLoading by remember { mutableStateOf(true) }
    val navigate = LocalNavHostController.current

    // True for pending or offline messages, which disables clicks below; for example an offline
    // message with isLoading true still yields enabled = false.
    val isClickEnabled = data.isOffline || data.isLoading
    val shape = RoundedCornerShape(PADDING.dp)
    Box(
        modifier =
            Modifier
                .size(224.dp)
                .clip(shape)
                .border(
                    width = 1.dp,
                    color = colorResource(id = R.color.chat_video_border),
                    shape = shape,
                ).combinedClickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    // Clicks are ignored while the message is pending or a navigation is in progress
                    enabled = !isClickEnabled && isLoading,
                    onLongClick = {
                        onLongClick(data)
                    },
                    onClick = {
                        scope.launch {
                            isLoading = false
                            // A missing user name is passed to the player as an empty string
                            // rather than null.
                            val userName = data.userNameOrNull ?: ""
                            // The full file name is the playback source and the medium-size name
                            // becomes the player's thumbnail; expiry is checked once, at tap time.
                            val videoPlayerData =
                                VideoPlayerData(
                                    data = vm.fileName,
                                    userName = userName,
                                    timestamp = data.timestamp,
                                    isExpired = vm.isExpired(),
                                    thumbnail = vm.fileNameMedium,
                                )
                            val route =
                                VideoPlayerDestination.buildRoute(data = videoPlayerData)
                            navigate(route)
                            // Keeps clicks disabled for one second after navigate returns, so
                            // quick repeated taps cannot push the player route again.
                            delay(1000)
                            isLoading = true
                        }
                    },
                ),
    ){
        // Drawn first so the status icon below is layered on top of the thumbnail.
        VideoView(data = data, vm = vm)
        // Offline or expired wins over loading: an offline message that is also loading shows the
        // unavailable icon, not the spinner.
        if (data.isOffline || vm.isExpired()) {
            Image(
                painter = painterResource(id = R.drawable.ic_video_unavailable),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(52.dp),
            )
        } else if (data.isLoading) {
            CircularProgressIndicator(
                modifier =
                    Modifier
                        .align(Alignment.Center)
                        .alpha(0.8f)
                        .size(28.dp)
                        .clip(CircleShape)
                        .background(colorResource(id = R.color.chat_video_progress_background))
                        .padding(3.dp),
                color = Color.White,
                strokeWidth = 2.dp,
            )
        } else {
            Image(
                painter = painterResource(id = R.drawable.ic_video_play),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(55.dp),
            )
        }
    }
}

/**
 * Used as the corner radius, in dp, of the tile's clip and border shape.
 */
const val PADDING = 16

@Composable
fun VideoView(
    data: MessageData,
    vm: Attachment,
) {
    Box {
        // Prefers the attachment's local file as a URI and falls back to the medium-size file
        // name; loading and failure both show the same placeholder, and loading runs on the IO
        // dispatcher.
        AsyncImage(
            model = ImageRequest
                .Builder(LocalContext.current)
                .placeholder(R.mipmap.video_placeholder)
                .error(R.mipmap.video_placeholder)
                .dispatcher(Dispatchers.IO)
                .data(vm.localFile?.toUri() ?: vm.fileNameMedium)
                .build(),
            contentDescription = "",
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clip(
                        RoundedCornerShape(
                            topStart = 17.dp,
                            topEnd = 17.dp,
                            bottomStart = 17.dp,
                            bottomEnd = 17.dp,
                        ),
                    ),
            contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(
                if (!data.isLoading && !data.isOffline && !vm.isExpired()) {
                    // A transparent colour under SrcAtop leaves the thumbnail pixels unchanged, so
                    // playable videos are shown undimmed.
                    Color.Transparent
                } else {
                    // SrcAtop paints the dim colour only where the thumbnail is opaque, darkening
                    // it for loading, offline or expired messages.
                    colorResource(id = R.color.chat_video_dim)
                },
                BlendMode.SrcAtop,
            ),
        )
    }
}
