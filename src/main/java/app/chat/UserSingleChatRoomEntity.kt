/*
 * Immutable holder for a chat room tied to one member and a parent room, carrying its latest
 * message, unread count and timestamp.
 */
package app.chat

data class UserSingleChatRoomEntity(
    val roomId: Int,
    val userName: String?,
    val memberProfileImage:String,
    val parentRoomId: Int,
    val parentRoomName:String,
    val parentRoomImageSmallUrl:String,
    val parentRoomType:String,
    val unreadMessageCount: Int,
    val latestMessage:String,
    val latestMessageId:Int,
    val roomRecentTimestamp: String,
    val userLevel:Int,

)
