/*
 * Draws a fixed badge with no parameters or state: the open_chat_host string in white 11sp text on
 * a blue box with 4dp rounded corners.
 */
package app.chatroom

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cylevo.dotcom.R

/** The host (room owner) badge that JoinChatRoomComposables shows inside an AnimatedVisibility. */
@Composable
fun OpenChatHostButton() {
    // Background comes before padding in the modifier chain, so the blue box covers the padding
    // around the text as well, not only the text itself.
    Text(
        text = stringResource(R.string.open_chat_host),
        color = Color.White,
        fontSize = 11.sp,
        modifier = Modifier
            .background(Color(0xFF5A5AFF), RoundedCornerShape(4.dp))
            .padding(horizontal = 6.dp, vertical = 2.dp),
    )
}
