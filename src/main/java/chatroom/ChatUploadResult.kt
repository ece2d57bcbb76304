package chatroom

import com.google.gson.annotations.SerializedName

/**
 * Reply to api/v1/chat/attachment: the uploaded files' URLs and the message they belong to.
 * userIds is one comma-separated string of recipients.
 */
data class ChatUploadResult(
    @SerializedName("image_urls")
    val imageUrls: List<String> = emptyList(),
    @SerializedName("user_ids")
    val userIds: String = "",
    @SerializedName("room_unique_id")
    val roomUniqueId: String = "",
    @SerializedName("chat_type")
    val chatType: String = "",
    @SerializedName("message_id")
    val messageId: String = ""
)
