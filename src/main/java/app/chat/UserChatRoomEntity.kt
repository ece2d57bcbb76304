/*
 * Plain data holder for one room in a user's chat list, where the unread count, recent timestamp
 * and user count stay mutable.
 */
package app.chat

data class UserChatRoomEntity(
    val roomId: Int,
    val roomName: String,
    val roomImageSmallUrl: String?,
    val roomType: String,
    var unreadMessageCount: Int?,
    var roomRecentTimestamp: String,
    var roomUsersCount: Int,
    val roomOwner: Boolean,
    val country: String?,
    val city: String?
)
