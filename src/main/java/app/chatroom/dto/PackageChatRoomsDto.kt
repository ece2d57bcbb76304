/*
 * Gson wrapper for chatrooms, cum_user_count and a timestamp; toPackageChatRooms converts each
 * room and turns a null count into 0.
 */
package app.chatroom.dto

import com.google.gson.annotations.SerializedName

data class PackageChatRoomsDto(
    @SerializedName("chatrooms")
    val chatRooms: List<AllChatRoomDto> = emptyList(),
    @SerializedName("cum_user_count")
    val cumUserCount: Int?,
    @SerializedName("current_timestamp")
    val currentTimestamp: String?
)
