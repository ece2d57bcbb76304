/*
 * Maps a list index to that message's contentType, falling back to "" when null.
 */
package app.chatroom

import chatroom.MessageData

class ItemKeyLookup(
    private val items: List<MessageData>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = items[index].contentType ?: ""
}
