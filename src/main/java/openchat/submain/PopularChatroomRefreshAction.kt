/*
 * Builds the all-chat-list route from default AllChatListData, the same route AllChatroomAction
 * produces, and hands it to the callback.
 */
package openchat.submain

import app.navigation2.TypedDestination

class PopularChatroomRefreshAction(private val callback: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(
            TypedDestination.AllChatListDestination.buildRoute(
                TypedDestination.AllChatListData()
            )
        )
    }
}
