package app.chatroom.dto

import Kc.c_2

/**
 * currentTimestamp is a String here, while MainPopularChatRoomListDto holds it as Long.
 */
data class MyAllChatRoomDto(
    @c_2("user_chatrooms")
    val userChatrooms: List<UserChatRoomDto>?,
    @c_2("user_single_chatrooms")
    val userSingleChatrooms: List<ChatRoomResponse>?,
    @c_2("current_timestamp")
    val currentTimestamp:String?,
)
{
    override fun toString(): String {
        return "MyAllChatRoomDto(userChatRooms=$userChatrooms, userSingleChatRooms=$userSingleChatrooms, currentTimestamp=$currentTimestamp)"
    }
}
