/*
 * Holds a chat room member's ids together with the room's identity, image, type and location
 * fields, each read from a snake_case JSON key.
 */
package chatroom

import com.google.gson.annotations.SerializedName

/**
 * Properties are mutable and have no defaults, so Kotlin callers must supply every value when
 * constructing it.
 */
data class KickOutUser(
    @SerializedName("chatroom_member_id")
    var chatroomMemberId: Int,
    @SerializedName("user_id")
    var userId: Int,
    @SerializedName("chat_member_id")
    var chatMemberId: Int,
    @SerializedName("room_unique_id")
    var roomUniqueId: String,
    @SerializedName("room_name")
    var roomName: String,
    @SerializedName("room_image_url")
    var roomImageUrl: String,
    @SerializedName("room_type")
    var roomType: String,
    @SerializedName("country")
    var country: String,
    @SerializedName("city")
    var city: String,
    @SerializedName("address")
    var address: String,
    @SerializedName("url")
    var url: String
)
