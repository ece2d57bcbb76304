/*
 * Carries user and room fields under snake_case JSON keys for a create-chatroom call.
 */
package chatroom

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so callers set only the fields they have.
 */
class CreateChatroomRequest(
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
)
