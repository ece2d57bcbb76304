package app.chatroom.dto

import com.google.gson.annotations.SerializedName

/**
 * One one-to-one chat room as the open-chat server sends it (my-single-chatrooms, my-all-chatrooms,
 * and the socket's room acknowledgement). Every field may be absent; the mappers fill defaults.
 */
data class ChatRoomResponse(
    @SerializedName("room_id")
    val roomId: Int? = null,
    @SerializedName("user_name")
    val userName: String? = null,
    @SerializedName("member_profile_image")
    val memberProfileImage: String? = null,
    @SerializedName("parent_room_id")
    val parentRoomId: Int? = null,
    @SerializedName("parent_room_name")
    val parentRoomName: String? = null,
    @SerializedName("parent_room_image_small_url")
    val parentRoomImageSmallUrl: String? = null,
    @SerializedName("parent_room_type")
    val parentRoomType: String? = null,
    @SerializedName("unread_message_count")
    val unreadMessageCount: Int? = null,
    @SerializedName("latest_message")
    val latestMessage: String? = null,
    @SerializedName("latest_message_id")
    val latestMessageId: Int? = null,
    @SerializedName("room_recent_timestamp")
    val roomRecentTimestamp: String? = null,
    @SerializedName("user_level")
    val userLevel: Int? = null
)
