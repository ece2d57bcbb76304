package navigation

import app.navigation2.TypedDestination

/** The chat room's screens that the message views open by route. */
object Screen {
    /** The whole text of a long message: the chat room's CHATROOM_DETAIL route (MessageViewerScreen). */
    object FullMessage {
        fun createRoute(message: String?): String = TypedDestination.StringDestination.buildRoute(message ?: "")
    }
}
