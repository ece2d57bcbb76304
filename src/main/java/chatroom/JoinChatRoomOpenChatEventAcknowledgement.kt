package chatroom

import Kc.c_2

/**
 * Every field is nullable with a null default, so any may be absent; conversation ids are Long
 * while userId and roomId are Int.
 */
data class JoinChatRoomOpenChatEventAcknowledgement(
    @c_2("conversation_id")
    val conversationId: Long? = null,
    @c_2("conversation_recipient_id")
    val conversationRecipientId: Long? = null,
    @c_2("timestamp")
    val timeStamp: Long? = null,
    @c_2("content_type")
    val contentType: String? = null,
    @c_2("message")
    val message: String? = null,
    @c_2("user_id")
    val userId: Int? = null,
    @c_2("user_name")
    val userName: String? = null,
    @c_2("profile_image")
    val profileImage: String? = null,
    @c_2("room_id")
    val roomId: Int? = null
)
