/*
 * Exposes a shared composable for the unread guide that, for any String passed in, draws the same
 * chat guide drawable with an empty content description.
 */
package app.chat.message

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import com.cylevo.dotcom.R

object MessageUnreadGuideSingletons {
    val unreadGuideComposable: @Composable (String) -> Unit = { text ->
        Image(
            painter =
                androidx.compose.ui.res
                    .painterResource(id = R.drawable.ic_chat_guide),
            contentDescription = "",
        )
    }
}
