/*
 * Groups two separate lists of a user's room entities into one immutable value.
 */
package app.chat

data class MyAllChatRoomEntity(
    val userChatRooms: List<UserChatRoomEntity>,
    val userSingleChatRooms: List<UserSingleChatRoomEntity>
)
