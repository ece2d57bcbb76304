/*
 * One chat room's id, display text, thumbnail, user count and a Long last-update timestamp.
 */
package app.travel.model

data class ChatRoomItemEntity (
    val id: Int,
    val title: String,
    val location: String,
    val thumbnail: String,
    val userCount: Int,
    val lastUpdatedDateTime: Long,
)
