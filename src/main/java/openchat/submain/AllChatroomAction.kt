/*
 * Builds the all-chat-list route from default AllChatListData and hands the route string to the
 * callback.
 */
package openchat.submain

import app.navigation2.TypedDestination

class AllChatroomAction(private val callback: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(
            TypedDestination.AllChatListDestination.buildRoute(
                TypedDestination.AllChatListData()
            )
        )
    }
}
