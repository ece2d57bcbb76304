/*
 * Holds one chat room entry decoded by Gson, with each Kotlin property bound to its snake_case
 * JSON key through SerializedName. Every property is nullable, so code reading it must handle null
 * for any key the payload omits or sends as null.
 */
package app.chatroom.dto

import com.google.gson.annotations.SerializedName

/**
 * Only unreadMessageCount, roomRecentTimestamp and roomUsersCount are var and can be reassigned
 * after decoding. hasSingleChatRooms is typed String rather than Boolean.
 */
data class UserChatRoomDto(
    @SerializedName("room_id")
    val roomId: Int?,
    @SerializedName("room_unique_id")
    val roomUniqueId: String?,
    @SerializedName("room_name")
    val roomName: String?,
    @SerializedName("room_image_url")
    val roomImageUrl: String?,
    @SerializedName("room_image_medium_url")
    val roomImageMediumUrl: String?,
    @SerializedName("room_image_small_url")
    val roomImageSmallUrl: String?,
    @SerializedName("room_type")
    val roomType: String?,

    @SerializedName("unread_message_count")
    var unreadMessageCount: Int?,
    @SerializedName("latest_message")
    val latestMessage: String?,
    @SerializedName("latest_message_id")
    val latestMessageId: Int?,
    @SerializedName("room_recent_time")
    val roomRecentTime: String?,
    @SerializedName("room_recent_timestamp")
    var roomRecentTimestamp: String?,
    @SerializedName("has_single_chatrooms")
    val hasSingleChatRooms: String?,
    @SerializedName("single_chatrooms_unread_message_count")
    val singleChatRoomsUnreadMessageCount: Int?,

    @SerializedName("room_users_count")
    var roomUsersCount: Int?,
    @SerializedName("room_owner")
    val roomOwner: Boolean?,
    @SerializedName("country")
    val country: String?,
    @SerializedName("city")
    val city: String?,
)
