/*
 * Turns an (index, message) function into an index-only one by reading items[index].
 */
package app.chatroom

import chatroom.MessageData

class IndexedContentMapper(
    private val content: (Int, MessageData) -> Any,
    private val items: List<MessageData>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = content(index, items[index])
}
