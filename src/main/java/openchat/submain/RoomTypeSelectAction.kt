/*
 * Builds the create-chat-room route whose CreateChatRoomData carries only the chosen room type,
 * then passes the resulting route string to the callback.
 */
package openchat.submain

import app.constant.OpenChatConstants
import app.navigation2.TypedDestination

class RoomTypeSelectAction(private val callback: (String) -> Unit) : (OpenChatConstants.RoomType) -> Unit {
    override fun invoke(roomType: OpenChatConstants.RoomType) {
        callback(
            TypedDestination.CreateChatRoomDestination.buildRoute(
                TypedDestination.CreateChatRoomData(type = roomType)
            )
        )
    }
}
