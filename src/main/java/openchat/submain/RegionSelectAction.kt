/*
 * Builds the all-chat-list route with region set to the selected Region2 and the other
 * AllChatListData fields at their defaults, then passes it to the callback.
 */
package openchat.submain

import app.navigation2.TypedDestination
import chatroom.Region2

class RegionSelectAction(private val callback: (String) -> Unit) : (Region2) -> Unit {
    override fun invoke(region: Region2) {
        callback(
            TypedDestination.AllChatListDestination.buildRoute(
                TypedDestination.AllChatListData(
                    region = region
                )
            )
        )
    }
}
