/*
 * Holds a create-chatroom reply: the room fields, a tag list, and an error code, message and
 * status.
 */
package chatroom

import com.google.gson.annotations.SerializedName

/**
 * The room fields mirror CreateChatroomRequest and stay mutable, while errorCode, message and
 * status are read-only; everything defaults to null, so absent keys leave nulls.
 */
data class CreateGeneralChatroomResponse(
    @SerializedName("user_id")
    var userId: Int? = null,

    @SerializedName("room_unique_id")
    var roomUniqueId: String? = null,

    @SerializedName("room_id")
    var roomId: Int? = null,

    @SerializedName("room_name")
    var roomName: String? = null,

    @SerializedName("room_url")
    var roomUrl: String? = null,

    @SerializedName("room_image")
    var roomImage: String? = null,

    @SerializedName("tags")
    var tags: List<Tag>? = null,

    @SerializedName("error_code")
    val errorCode: Int? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("status")
    val status: String? = null,
)
