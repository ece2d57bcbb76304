package chatroom

import com.google.gson.annotations.SerializedName

/**
 * Property names need not match JSON keys: room_image reads "room_image_url" and roomId reads
 * "room_id", so renaming a property leaves the wire format unchanged. As a data
 * class, mutating any var changes equals and hashCode.
 */
data class MyRoomList(
    @SerializedName("room_id") val roomId: Int?,
    @SerializedName("room_unique_id") val room_unique_id: String?,
    @SerializedName("room_name") val room_name: String?,
    @SerializedName("room_type") val room_type: String?,
    @SerializedName("unread_message_count") var unreadMessageCount: Int?,
    @SerializedName("latest_message") var latestMessage: String?,
    @SerializedName("room_image_url") val room_image: String?,
    @SerializedName("room_image_medium_url") var room_image_medium_url: String,
    @SerializedName("room_image_small_url") var room_image_small_url: String,
    @SerializedName("room_recent_time") val room_recent_time: String?,
    @SerializedName("room_recent_timestamp") var roomRecentTimestamp: String?,
    @SerializedName("room_users_count") var roomUsersCount: Int?,
    @SerializedName("room_owner") val room_owner: Boolean?,
    @SerializedName("country") val country: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("strMemberList") var strMemberList: String?,
    @SerializedName("latest_message_id") var latestMessageId: Int?,
    @SerializedName("single_chatrooms_unread_message_count") var singleChatRoomsUnreadMessageCount: Int? = null,
    @SerializedName("has_single_chatrooms") var hasSingleChatRooms: String?
)
