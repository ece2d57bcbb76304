package app.chatroom.dto

import Kc.c_2

/**
 * Every field is nullable. The three var fields can be changed after creation, and because this is
 * a data class, equals and hashCode change with them.
 */
data class UserChatRoomDto(
    @c_2("room_id")
    val roomId: Int?,
    @c_2("room_unique_id")
    val roomUniqueId: String?,
    @c_2("room_name")
    val roomName: String?,
    @c_2("room_image_url")
    val roomImageUrl: String?,
    @c_2("room_image_medium_url")
    val roomImageMediumUrl: String?,
    @c_2("room_image_small_url")
    val roomImageSmallUrl: String?,
    @c_2("room_type")
    val roomType: String?,

    @c_2("unread_message_count")
    var unreadMessageCount: Int?,
    @c_2("latest_message")
    val latestMessage: String?,
    @c_2("latest_message_id")
    val latestMessageId: Int?,
    @c_2("room_recent_time")
    val roomRecentTime: String?,
    @c_2("room_recent_timestamp")
    var roomRecentTimestamp: String?,
    @c_2("has_single_chatrooms")
    val hasSingleChatRooms: String?,
    @c_2("single_chatrooms_unread_message_count")
    val singleChatRoomsUnreadMessageCount: Int?,

    @c_2("room_users_count")
    var roomUsersCount: Int?,
    @c_2("room_owner")
    val roomOwner: Boolean?,
    @c_2("country")
    val country: String?,
    @c_2("city")
    val city: String?,
)
