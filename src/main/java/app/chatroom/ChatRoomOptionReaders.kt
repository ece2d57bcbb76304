package app.chatroom

import chat.detail.socket.ChatDetailSocketSender
import chatroom.MessageData
import chatroom.MyRoomDetails

// The message options read the room, the message and the socket sender under these names; each
// one is what the tree's classes hold.

val MyRoomDetails.roomName: String get() = room_name
val MyRoomDetails.roomUsersCount: String get() = room_users_count.toString()
val MyRoomDetails.roomType: String get() = room_type

/** The content type's value ("text", "image", ...). */
val MessageData.messageType: String? get() = contentType

/** The pictures of an image message, as the JSON array the message carries. */
val MessageData.fileInfo: String? get() = attachments

/** The message's id on the server (its conversation id). */
val MessageData.messageId: Long? get() = conversationId

/** A reaction to [message], sent over the socket (sendReactionMessage). */
fun ChatDetailSocketSender.sendReaction(message: MessageData, reactionType: String, userID: String, roomID: Int?, roomUniqueId: String) =
    sendReactionMessage(message, reactionType, userID, roomID, roomUniqueId)

/** [message] made the room's notice, sent over the socket (sendNoticeMessage). */
fun ChatDetailSocketSender.registerNotice(message: MessageData, userID: String, roomID: Int?, roomUniqueId: String) =
    sendNoticeMessage(message, userID, roomID, roomUniqueId)
