/*
 * Holds an acknowledgement payload whose snake_case JSON keys Gson maps onto these properties
 * through SerializedName.
 */
package chatroom

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key absent from the JSON leaves that field
 * null.
 */
data class JoinChatRoomOpenChatEventAcknowledgement(
    @SerializedName("conversation_id")
    val conversationId: Long? = null,
    @SerializedName("conversation_recipient_id")
    val conversationRecipientId: Long? = null,
    @SerializedName("timestamp")
    val timeStamp: Long? = null,
    @SerializedName("content_type")
    val contentType: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("user_id")
    val userId: Int? = null,
    @SerializedName("user_name")
    val userName: String? = null,
    @SerializedName("profile_image")
    val profileImage: String? = null,
    @SerializedName("room_id")
    val roomId: Int? = null
)
