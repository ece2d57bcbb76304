package chatroom

import app.json.SerializedName

/**
 * Property names need not match JSON keys: room_image reads "room_image_url" and last_message_id
 * reads "latest_message_id", so renaming a property leaves the wire format unchanged. As a data
 * class, mutating any var changes equals and hashCode.
 */
data class MyRoomList(
    @SerializedName("room_id") val room_id: Int?,
    @SerializedName("room_unique_id") val room_unique_id: String?,
    @SerializedName("room_name") val room_name: String?,
    @SerializedName("room_type") val room_type: String?,
    @SerializedName("unread_message_count") var unread_message_count: Int?,
    @SerializedName("latest_message") var latest_message: String?,
    @SerializedName("room_image_url") val room_image: String?,
    @SerializedName("room_image_medium_url") var room_image_medium_url: String,
    @SerializedName("room_image_small_url") var room_image_small_url: String,
    @SerializedName("room_recent_time") val room_recent_time: String?,
    @SerializedName("room_recent_timestamp") var room_recent_timestamp: String?,
    @SerializedName("room_users_count") var room_users_count: Int?,
    @SerializedName("room_owner") val room_owner: Boolean?,
    @SerializedName("country") val country: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("strMemberList") var strMemberList: String?,
    @SerializedName("latest_message_id") var last_message_id: Int?,
    @SerializedName("single_chatrooms_unread_message_count") var singleChatRoomsUnreadMessageCount: Int? = null,
    @SerializedName("has_single_chatrooms") var hasSingleChatRooms: String?
)
