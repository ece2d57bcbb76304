/*
 * Carries the group chat rooms and single chat rooms together with the server timestamp, which
 * arrives here as a string rather than a number.
 */
package app.chatroom.dto

import com.google.gson.annotations.SerializedName

data class MyAllChatRoomDto(
    @SerializedName("user_chatrooms")
    val userChatrooms: List<UserChatRoomDto>?,
    @SerializedName("user_single_chatrooms")
    val userSingleChatrooms: List<ChatRoomResponse>?,
    @SerializedName("current_timestamp")
    val currentTimestamp:String?,
)
{
    override fun toString(): String {
        return "MyAllChatRoomDto(userChatRooms=$userChatrooms, userSingleChatRooms=$userSingleChatrooms, currentTimestamp=$currentTimestamp)"
    }
}
