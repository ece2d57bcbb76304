/*
 * Draws one emoticon chat message as a fixed-width, rounded, clickable tile. The emoticon parsed
 * from the message picks the renderer. JSON and Lottie types are fetched by URL and played once as
 * a Lottie animation. Any other type, or a missing emoticon, goes to a Coil image load with a
 * placeholder. Taps go to the handler taken from getDefaultOnClick(), and long presses hand the
 * whole MessageData back to the caller.
 */
package app.chat.message

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.chatroom.getDefaultOnClick
import chatroom.MessageData
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cylevo.dotcom.R
import kotlinx.coroutines.Dispatchers
import app.constant.OpenChatConstants.EmoticonType

@Composable
fun renderEmoticonMessage(
    data: MessageData,
    onLongClick: (MessageData) -> Unit
) {
    val onClick = getDefaultOnClick().current

    // The clip comes before combinedClickable, so the ripple is drawn inside the 18dp rounded
    // corners. The interaction source is remembered so its press state survives recomposition.
    val modifier = Modifier
        .width(116.dp)
        .clip(RoundedCornerShape(18.dp))
        .combinedClickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(),
            onLongClick = { onLongClick(data) },
            onClick = { onClick() }
        )

    Column(modifier = modifier) {
        // This may be null, in which case both values below stay null and the image branch runs.
        val emoItem = data.parseEmoticons()
        var jsonData: String? = null
        var lottieTempData: String? = null

        // JSON and Lottie emoticons are played as animations, everything else is loaded as an image
        if (emoItem?.emoticonType == EmoticonType.JSON || emoItem?.emoticonType == EmoticonType.LOTTIE) {
            jsonData = emoItem.imageValue
        } else {
            // Holds the URL passed to AsyncImage as its data.
            lottieTempData = emoItem?.imageValue
        }

        // LottieAnimation returns Unit, so the let result is never null. The run fallback
        // therefore executes only when jsonData is null, which includes a JSON or Lottie type
        // whose imageValue is null.
        jsonData?.let { jsonData ->
            val composition by rememberLottieComposition(
                LottieCompositionSpec.Url(
                    jsonData
                )
            )
            LottieAnimation(
                composition = composition,
                modifier = Modifier
                    .fillMaxWidth(),
                iterations = 1
            )
        } ?: run {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .placeholder(R.drawable.emoticon_placeholder)
                    .dispatcher(Dispatchers.IO)
                    .data(lottieTempData)
                    .build(),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth(),
                contentScale = ContentScale.Fit
            )
        }
    }
}
