/*
 * Immutable room update payload; tags travel as integer ids and optional fields default to null.
 */
package app.chatroom2

data class ChatRoomUpdateRequest(
    val title: String,
    val tags: List<Int>,
    val password: String? = null,
    val isPrivate: Boolean? = null,
    val image: String? = null,
    val range: Int? = null,
    val imgDefault: Boolean? = null
)
