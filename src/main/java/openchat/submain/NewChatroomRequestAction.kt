/*
 * Builds the all-chat-list route with sort set to LATEST and the other AllChatListData fields left
 * at their defaults, then passes it to the callback.
 */
package openchat.submain

import app.constant.OpenChatConstants
import app.navigation2.TypedDestination

class NewChatroomRequestAction(private val callback: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(
            TypedDestination.AllChatListDestination.buildRoute(
                TypedDestination.AllChatListData(
                    sort = OpenChatConstants.RoomListSort.LATEST
                )
            )
        )
    }
}
