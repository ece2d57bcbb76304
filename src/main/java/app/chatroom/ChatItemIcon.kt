/*
 * Picks one of three guide strings from the view model's room flags and passes the resolved text
 * to renderGuide for display inside a lazy list item.
 */
package app.chatroom

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.chat.message.renderGuide
import app.chatroom2.ChatRoomViewModel
import com.cylevo.dotcom.ResourceIds

class ChatItemIcon(
    private val viewModel: ChatRoomViewModel,
) {
    @Composable
    fun drawIcon(item: LazyItemScope) {
        val resourceId =
            when {
                // The first true branch wins, so a room flagged both private and package shows the
                // private guide, and a room with neither flag gets the general guide.
                viewModel.isPrivateRoom2 -> {
                    ResourceIds.StringIds.privateRoomGuide
                }

                viewModel.isPackageChatRoom -> {
                    ResourceIds.StringIds.packageChatRoomGuide
                }

                else -> {
                    ResourceIds.StringIds.chatRoomGuide
                }
            }
        renderGuide(stringResource(id = resourceId))
    }
}
