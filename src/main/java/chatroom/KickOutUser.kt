package chatroom

import Kc.c_2

/**
 * All eleven properties are required, non-null and mutable var, so they can change after
 * construction, which also changes equals and hashCode.
 */
data class KickOutUser(
    @c_2("chatroom_member_id")
    var chatroomMemberId: Int,
    @c_2("user_id")
    var userId: Int,
    @c_2("chat_member_id")
    var chatMemberId: Int,
    @c_2("room_unique_id")
    var roomUniqueId: String,
    @c_2("room_name")
    var roomName: String,
    @c_2("room_image_url")
    var roomImageUrl: String,
    @c_2("room_type")
    var roomType: String,
    @c_2("country")
    var country: String,
    @c_2("city")
    var city: String,
    @c_2("address")
    var address: String,
    @c_2("url")
    var url: String
)
