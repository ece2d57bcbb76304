/*
 * Shows an information line: the message text centred across the full width in the message_info
 * colour, with a null message rendered as empty text.
 */
package app.chat.message

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.util.AppTypography
import chatroom.MessageData
import common.extension.toSp
import com.cylevo.dotcom.R

@Composable
fun renderInfo(
    data: MessageData
) {
    // There is no inline icon or <em> handling here, so any tags in the message appear literally.
    Text(
        data.message ?: "",
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 6.dp),
        color = colorResource(R.color.message_info),
        fontFamily = AppTypography.defaultFontFamily(),
        fontSize = 13.toSp,
        letterSpacing = (-0.26).toSp,
        textAlign = TextAlign.Center
    )
}
