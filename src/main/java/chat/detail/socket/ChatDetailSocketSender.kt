/*
 * Builds JSON payloads for chat-room socket events and emits them on the socket held by
 * SocketManager. Every emit is preceded by reconnectIfNeeded and then getOrCreateSocket, in that
 * order. The new-text and emoticon sends also build a local MessageData record keyed by a
 * client-made id of user, room and milliseconds. They launch work in the ChatRoomViewModel's scope
 * and pass that record to addLocalMessage, flagging it offline when no network is found. The
 * resend methods rebuild the payload from a stored record and reuse its localConversationId, and
 * only the room and kick-out calls catch and log exceptions.
 */
package chat.detail.socket

import app.chatroom2.ChatRoomViewModel
import app.constant.OpenChatConstants.ContentType
import app.openchat4.Helper
import app.openchat4.SocketManager
import app.util.FileLogger
import chatroom.Emoticon
import chatroom.MessageData
import chatroom.NoticeData
import com.google.gson.Gson
import common.extension.booleanToYn
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.util.Calendar

/**
 * A stateless singleton with no fields; connection state lives in SocketManager and message state
 * in the view model passed in.
 */
object ChatDetailSocketSender {

    fun blockUser(memberId: Int, roomId: Int, willblock: Boolean) {
        try {

            val reqObj = JSONObject()
            reqObj.put("member_id", memberId)
            reqObj.put("room_id", roomId)
            // The flag goes out as the lowercased booleanToYn string, not as a JSON boolean.
            reqObj.put("will_block", willblock.booleanToYn().lowercase())
            FileLogger.logVerbose(reqObj.toString())
            SocketManager.reconnectIfNeeded()
            val mSocket = SocketManager.getOrCreateSocket()
            mSocket.emit("blockUser", reqObj)
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
        }
    }

    fun createRoom(roomID: Int?) {
        try {
            val requestObject = JSONObject()
            // roomID is nullable; putting null into an org.json object removes the key, so a null
            // id emits an object without room_id.
            requestObject.put("room_id", roomID)
            SocketManager.reconnectIfNeeded()
            val mSocket = SocketManager.getOrCreateSocket()
            mSocket.emit("createRoom", requestObject)
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
        }
    }

    fun createSingleRoom(roomID: Int, userId: Int) {
        try {
            val ob = JSONObject()
            ob.put("room_id", roomID)
            ob.put("user_id", userId)
            FileLogger.logVerbose(ob.toString())
            SocketManager.reconnectIfNeeded()

            val mSocket = SocketManager.getOrCreateSocket()
            mSocket.emit("createSingleRoom", ob)

        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
        }
    }

    /**
     * Emits a plain text message and stores a matching local record. A pinned message, if any,
     * becomes the reply parent and is then cleared.
     */
    fun sendMessage(userID: String, roomID: Int?, roomUniqueId: String, message: String, userName: String,chatRoomViewModel: ChatRoomViewModel) {
        val localMessageTime = Calendar.getInstance().timeInMillis
        // The client-side id joins user, room and send time, e.g. user "12", room 34, time 5000
        // gives "12-34-5000"; a null room gives "12-null-5000".
        val messageID = "$userID-$roomID-$localMessageTime"
        val ob = JSONObject()
        // toInt throws on a non-numeric user id before anything is launched, while the local
        // record below uses toIntOrNull and falls back to 0.
        ob.put("user_id", userID.toInt())
        ob.put("message_id", messageID)
        ob.put("message", message)
        ob.put("room_id", roomID)
        ob.put("content_type", ContentType.TEXT.value)
        ob.put("attachments", "")
        ob.put("room_unique_id", roomUniqueId)
        val pinnedParent = chatRoomViewModel.getPinnedMessageStateOf().value
        // Sends the pinned message's conversationId as the parent, or 0 when nothing is pinned.
        ob.put("parent_message_id", pinnedParent?.conversationId ?: 0)

        // The timestamp is read again here, so it can differ slightly from the time embedded in
        // messageID.
        val messageDataForDatabase =
            MessageData(
                timestamp = Calendar.getInstance().timeInMillis,
                contentType = ContentType.TEXT.value,
                message = message,
                userId = userID.toIntOrNull() ?: 0,
                userName = userName,
                groupId = roomID.toString(),
                roomUniqueId = roomUniqueId,
                parentDataString = if (chatRoomViewModel.getPinnedMessageStateOf().value == null) "" else Gson().toJson(chatRoomViewModel.getPinnedMessageStateOf().value).toString(),
                localConversationId = messageID
            )

        FileLogger.logVerbose(ob.toString())

        chatRoomViewModel.apply {
            onUnreadChanged()
            // Clearing the pinned state must come after both the payload and the record have read
            // it, otherwise the reply would lose its parent.
            getPinnedMessageStateOf().value = null
            viewModelScope.launch {
                // The network check runs inside the coroutine, at launch time rather than at call
                // time.
                if (Helper.isNetworkAvailable()) {
                    SocketManager.reconnectIfNeeded()
                    val mSocket = SocketManager.getOrCreateSocket()
                    mSocket.emit("sendMessage", ob)
                } else {
                    // Offline records are marked not loading so they can be shown as unsent
                    // instead of pending.
                    messageDataForDatabase.isOffline = true
                    messageDataForDatabase.isLoading = false
                }
                // Runs in both branches, after the emit when online, so every send leaves a local
                // record.
                addLocalMessage(message = messageDataForDatabase)
            }
        }
    }

    // Sends a text message once the link preview of its first URL has been fetched.
    fun generateMetaDataFromUrl(userID: String,
                        roomID: Int?,
                        roomUniqueId: String,
                        message: String,
                        userName: String,
                        chatRoomViewModel: ChatRoomViewModel) {

        // The payload and local record are built exactly as in sendMessage; only the emit path
        // differs.
        val localMessageTime = Calendar.getInstance().timeInMillis

        val messageID = "$userID-$roomID-$localMessageTime"
        val ob = JSONObject()
        ob.put("user_id", userID.toInt())
        ob.put("message_id", messageID)
        ob.put("message", message)
        ob.put("room_id", roomID)
        ob.put("content_type", ContentType.TEXT.value)
        ob.put("attachments", "")
        ob.put("room_unique_id", roomUniqueId)
        val pinnedParent = chatRoomViewModel.getPinnedMessageStateOf().value
        ob.put("parent_message_id", pinnedParent?.conversationId ?: 0)

        val messageDataForDatabase =
            MessageData(
                timestamp = Calendar.getInstance().timeInMillis,
                contentType = ContentType.TEXT.value,
                message = message,
                userId = userID.toIntOrNull() ?: 0,
                userName = userName,
                groupId = roomID.toString(),
                roomUniqueId = roomUniqueId,
                parentDataString = if (chatRoomViewModel.getPinnedMessageStateOf().value == null) "" else Gson().toJson(
                    chatRoomViewModel.getPinnedMessageStateOf().value
                ).toString(),
                localConversationId = messageID,
            )

        chatRoomViewModel.apply {
            onUnreadChanged()
            getPinnedMessageStateOf().value = null
            // send Message
            viewModelScope.launch {
                // Unlike sendMessage, nothing is emitted directly here; the emit happens in
                // sendUrlMetaMessage after the preview step.
                FileLogger.logVerbose(ob.toString())

                if (Helper.isNetworkAvailable()) {
                    var urlToProcess = Helper.extractUrls(message).firstOrNull().toString()
                    if (!urlToProcess.startsWith("http://", ignoreCase = true) && !urlToProcess.startsWith("https://", ignoreCase = true)) {
                        urlToProcess = "https://$urlToProcess"
                    }
                    Helper.getJsoupData(urlToProcess, 0) { jsoupData ->
                        viewModelScope.launch(Dispatchers.IO) {
                            try {
                                // If the callback delivers no document, the page is fetched again
                                // on the IO dispatcher.
                                val doc = jsoupData ?: Helper.fetchHtmlDocument(urlToProcess, 0)
                                val linkPreview = Helper.parseLinkPreview(doc, urlToProcess)
                                messageDataForDatabase.urlMeta = Gson().toJson(linkPreview)
                            } catch (e: Exception) {
                                FileLogger.logTrace(e.stackTraceToString())
                            }
                            // Sits outside the try, so the send happens whether or not preview
                            // parsing succeeded.
                            sendUrlMetaMessage(messageDataForDatabase, roomID, roomUniqueId)
                        }
                    }
                } else {
                    messageDataForDatabase.isOffline = true
                    messageDataForDatabase.isLoading = false
                }
                // The IO coroutine started inside the callback is not awaited, so urlMeta may
                // still be unset when this runs; both paths hold the same MessageData object.
                addLocalMessage(message = messageDataForDatabase)
            }
        }
    }


    /**
     * Emits a notice event that points at an existing message by its server conversationId, with
     * an empty body and no parent. Nothing is stored locally, and nothing is emitted when offline.
     */
    fun sendNoticeMessage(message: MessageData, userID: String, roomID: Int?, roomUniqueId: String) {
        val ob = JSONObject()
        ob.put("user_id", userID.toInt())
        ob.put("message_id", message.conversationId)
        ob.put("message", "")
        ob.put("room_id", roomID)
        ob.put("content_type", ContentType.NOTICE.value)
        ob.put("attachments", "")
        ob.put("room_unique_id", roomUniqueId)
        ob.put("parent_message_id", 0)

        FileLogger.logVerbose(ob.toString())
        if (Helper.isNetworkAvailable()) {
            SocketManager.reconnectIfNeeded()
            val mSocket = SocketManager.getOrCreateSocket()
            mSocket.emit("sendMessage", ob)
        }
    }

    /**
     * Emits a reaction to an existing message by conversationId, adding reaction_type to the
     * notice-shaped payload. Offline, the call does nothing.
     */
    fun sendReactionMessage(message: MessageData, reactionType: String, userID: String, roomID: Int?, roomUniqueId: String) {
        val ob = JSONObject()
        ob.put("user_id", userID.toInt())
        ob.put("message_id", message.conversationId)
        ob.put("message", "")
        ob.put("room_id", roomID)
        ob.put("content_type", ContentType.REACTION.value)
        ob.put("reaction_type", reactionType)
        ob.put("attachments", "")
        ob.put("room_unique_id", roomUniqueId)
        ob.put("parent_message_id", 0)

        FileLogger.logVerbose(ob.toString())
        if (Helper.isNetworkAvailable()) {
            SocketManager.reconnectIfNeeded()
            val mSocket = SocketManager.getOrCreateSocket()
            mSocket.emit("sendMessage", ob)
        }
    }

    /**
     * Emits an emoticon message with a fresh client id and stores a local record, following the
     * same online or offline path as sendMessage.
     */
    fun sendEmoticonMessage(
        emoticon: Emoticon,
        userID: String,
        roomID: Int,
        roomUniqueId: String,
        chatRoomViewModel: ChatRoomViewModel
    ) {
        val messageID = "$userID-$roomID-${Calendar.getInstance().timeInMillis}"
        val ob = JSONObject()
        // toIntOrNull yields null for a non-numeric id, which removes user_id from the payload
        // instead of throwing.
        ob.put("user_id", userID.toIntOrNull())
        ob.put("message_id", messageID)
        ob.put("message", "")
        ob.put("room_id", roomID)
        ob.put("content_type", ContentType.EMOTICON.value)
        ob.put("attachments", "")
        ob.put("emoticon_item_id", emoticon.id)
        ob.put("emoticon_image", emoticon.image)
        ob.put("emoticon_image_type", emoticon.imageType)
        ob.put("room_unique_id", roomUniqueId)
        ob.put("parent_message_id", 0)

        FileLogger.logVerbose(ob.toString())

        val messageDataForDatabase = MessageData(
            timestamp = Calendar.getInstance().timeInMillis,
            contentType = ContentType.EMOTICON.value,
            emoticons = Gson().toJson(emoticon, Emoticon::class.java).toString(),
            message = "",
            userId = userID.toIntOrNull() ?: 0,
            userName = "",
            groupId = roomID.toString(),
            roomUniqueId = roomUniqueId,
            localConversationId = messageID
        )

        chatRoomViewModel.viewModelScope.launch {
            if (Helper.isNetworkAvailable()) {
                SocketManager.reconnectIfNeeded()
                val mSocket = SocketManager.getOrCreateSocket()
                mSocket.emit("sendMessage", ob)
            } else {
                messageDataForDatabase.isOffline = true
                messageDataForDatabase.isLoading = false
            }
            chatRoomViewModel.addLocalMessage(message = messageDataForDatabase)
        }
    }

    /**
     * Emits an attachment message using a caller-supplied id and attachment array. It stores no
     * local record, sends no parent id, and skips both logging and emit when offline.
     */
    fun sendAttachmentMessage(
        jsonArray: JSONArray,
        fileType: String,
        userID: String,
        roomUniqueId: String,
        roomID: String,
        messageId: String
    ) {
        val ob = JSONObject()
        ob.put("user_id", userID.toInt())
        ob.put("message_id", messageId)
        ob.put("message", "")
        // roomID arrives as a String and toInt throws if it is not numeric.
        ob.put("room_id", roomID.toInt())
        ob.put(
            "content_type",
            if (fileType.contains(ContentType.VIDEO.value)) ContentType.VIDEO.value else ContentType.IMAGE.value
        )
        ob.put("attachments", jsonArray)
        ob.put("room_unique_id", roomUniqueId)

        if (Helper.isNetworkAvailable()) {
            FileLogger.logVerbose(ob.toString())
            SocketManager.reconnectIfNeeded()
            val mSocket = SocketManager.getOrCreateSocket()
            mSocket.emit("sendMessage", ob)
        }
    }

    fun kickOutUser(userId: String, roomId: String) {
        try {
            val ob = JSONObject()
            // Both ids are sent unconverted as strings.
            ob.put("chat_member_id", userId)
            ob.put("room_id", roomId)
            SocketManager.reconnectIfNeeded()
            val mSocket = SocketManager.getOrCreateSocket()
            mSocket.emit("kickOutRoom", ob)
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
        }
    }

    // Sends a text message together with its link preview metadata.
    private fun sendUrlMetaMessage(message: MessageData, roomID: Int?, roomUniqueID: String) {
        val ob = JSONObject()
        ob.put("user_id", message.userId)
        // Reuses the client id made in generateMetaDataFromUrl, so the server receives the same id
        // as the local record.
        ob.put("message_id", message.localConversationId)
        ob.put("message", message.message)
        ob.put("room_id", roomID)
        ob.put("content_type", ContentType.TEXT.value)
        ob.put("attachments", "")
        ob.put("room_unique_id", roomUniqueID)
        // url_meta is the Gson string produced from the preview, sent as a string rather than a
        // nested object.
        ob.put("url_meta", message.urlMeta)
        // The pinned state was already cleared by the caller, so the parent id is read back from
        // the record's stored parentDataString.
        ob.put("parent_message_id", message.parseParentData()?.conversationId ?: 0)

        FileLogger.logVerbose(ob.toString())
        if (Helper.isNetworkAvailable()) {
            SocketManager.reconnectIfNeeded()
            val mSocket = SocketManager.getOrCreateSocket()
            mSocket.emit("sendMessage", ob)
        }
    }

    fun notifyPasscodeChanged(conversationId: String) {
        try {
            val ob = JSONObject()
            ob.put("conversation_id", conversationId)
            SocketManager.reconnectIfNeeded()
            val mSocket = SocketManager.getOrCreateSocket()
            // Like blockUser, any exception here is caught and logged rather than passed to the
            // caller.
            mSocket.emit("changedPasscode", ob)
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
        }
    }

    /**
     * Emits a report only when online and isChecked is true; otherwise it does nothing.
     */
    fun reportMessageDetails(isChecked: Boolean, id: String, roomId: String) {
        if (Helper.isNetworkAvailable()) {
            if (isChecked) {
                val ob = JSONObject()
                // toLong throws on a non-numeric id, and this method has no catch.
                ob.put("conversation_id", id.toLong())
                ob.put("room_id", roomId)
                SocketManager.reconnectIfNeeded()
                val mSocket = SocketManager.getOrCreateSocket()
                mSocket.emit("reportedMessageDetails", ob)
            }
        }
    }

    /**
     * No network check or catch here; the event is attempted on every call.
     */
    fun notifyUserInsideChatroom(isInside: Boolean, roomID: Int) {
        val ob = JSONObject()
        ob.put("room_id", roomID)
        // Uses the same lowercased booleanToYn encoding as will_block.
        ob.put("is_inside_chatroom", isInside.booleanToYn().lowercase())
        FileLogger.logVerbose(ob.toString())
        SocketManager.reconnectIfNeeded()
        val mSocket = SocketManager.getOrCreateSocket()
        mSocket.emit("userInsideChatroom", ob)
    }

    fun leaveRoom(roomID: Int?) {
        val ob = JSONObject()
        // A null roomID emits an empty object, as in createRoom.
        ob.put("room_id", roomID)
        SocketManager.reconnectIfNeeded()
        val mSocket = SocketManager.getOrCreateSocket()
        mSocket.emit("leftRoom", ob)
    }

    fun markMessageRead(roomID: Int?) {
        val ob = JSONObject()
        ob.put("room_id", roomID)
        FileLogger.logVerbose(ob.toString())
        SocketManager.reconnectIfNeeded()
        val mSocket = SocketManager.getOrCreateSocket()
        mSocket.emit("readMessage", ob)
    }

    /**
     * Marks the conversation range from start to end as read, e.g. 100 and 120 mark ids 100
     * through 120 in one event.
     */
    fun markLatestMessagesRead(roomID: Int?, minimumMessageID: Int, currentMessageID: Int) {
        val ob = JSONObject()
        ob.put("room_id", roomID)
        ob.put("start_conversation_id", minimumMessageID)
        ob.put("end_conversation_id",      currentMessageID)
        FileLogger.logVerbose(ob.toString())
        SocketManager.reconnectIfNeeded()
        val mSocket = SocketManager.getOrCreateSocket()
        mSocket.emit("readLatestMessage", ob)
    }

    /**
     * Emits again a stored text message with its original client id and parent. No network check
     * is made, and the local record is not updated here.
     */
    fun resendTextMessage(messageData: MessageData, roomID: Int?, roomUniqueId: String) {
        val ob = JSONObject()
        ob.put("user_id", messageData.userId)
        ob.put("message_id", messageData.localConversationId)
        ob.put("message", messageData.message)
        ob.put("room_id", roomID)
        ob.put("content_type", ContentType.TEXT.value)
        ob.put("attachments", "")
        ob.put("room_unique_id", roomUniqueId)
        ob.put("parent_message_id", messageData.parseParentData()?.conversationId ?: 0)
        FileLogger.logVerbose(ob.toString())
        SocketManager.reconnectIfNeeded()
        val mSocket = SocketManager.getOrCreateSocket()
        mSocket.emit("sendMessage", ob)
    }

    fun resendEmoticonMessage(messageData: MessageData, roomID: Int?, roomUniqueId: String) {
        // Rebuilds the emoticon from the JSON saved by sendEmoticonMessage to refill the image
        // fields.
        val emoticon = Gson().fromJson(messageData.emoticons, Emoticon::class.java)
        val ob = JSONObject()
        ob.put("user_id", messageData.userId)
        ob.put("message_id", messageData.localConversationId)
        ob.put("message", "")
        ob.put("room_id", roomID)
        ob.put("content_type", ContentType.EMOTICON.value)
        ob.put("attachments", "")
        ob.put("emoticon_item_id", emoticon.id)
        ob.put("emoticon_image", emoticon.image)
        ob.put("emoticon_image_type", emoticon.imageType)
        ob.put("room_unique_id", roomUniqueId)
        // Emoticon messages never carry a parent, matching the first send.
        ob.put("parent_message_id", 0)
        FileLogger.logVerbose(ob.toString())
        SocketManager.reconnectIfNeeded()
        val mSocket = SocketManager.getOrCreateSocket()
        mSocket.emit("sendMessage", ob)
    }

    /**
     * Asks the server to clear a room notice; offline, nothing is emitted, though the payload is
     * still logged.
     */
    fun clearNotice(noticeData: NoticeData){
        val ob = JSONObject()
        ob.put("room_id", noticeData.roomId)
        ob.put("notice_id", noticeData.noticeId)
        FileLogger.logVerbose(ob.toString())
            if (Helper.isNetworkAvailable()) {
                SocketManager.reconnectIfNeeded()
                val mSocket = SocketManager.getOrCreateSocket()
                mSocket.emit("clearNotice", ob)
            }
    }
}
