/*
 * Holds one chat message as Gson reads it from JSON, with nested data such as attachments,
 * reactions, the parent message and notices kept as raw JSON strings. The parse methods turn each
 * string into its typed object only when called, create a new Gson each time, and return null
 * instead of throwing when a string cannot be read. The two TypeToken subclasses supply the
 * generic list types that the list parses need.
 */
package chatroom

import app.constant.OpenChatConstants
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; Gson
 * can start from these defaults and keeps them for keys missing from the JSON. The parentData and
 * noticeData keys are camelCase, unlike the rest.
 */
data class MessageData(
    @SerializedName("conversation_id")
    var conversationId: Long? = null,

    @SerializedName("timestamp")
    var timestamp: Long? = null,

    @SerializedName("content_type")
    var contentType: String? = null,

    @SerializedName("content_ui_type")
    var contentUiType: String? = null,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("user_id")
    var userId: Int? = null,

    @SerializedName("user_name")
    var userName: String? = null,

    @SerializedName("profile_image")
    var profileImage: String? = null,

    @SerializedName("group_id")
    var groupId: String? = null,

    @SerializedName("attachments")
    var attachments: String? = null,

    @SerializedName("parentData")
    var parentDataString: String = "",

    @SerializedName("room_unique_id")
    var roomUniqueId: String = "",

    @SerializedName("unread_count")
    var unreadCount: Int = 0,

    @SerializedName("reactions")
    var reactions: String = "",

    @SerializedName("emoticons")
    var emoticons: String = "",

    @SerializedName("url_meta")
    var urlMeta: String? = null,

    @SerializedName("is_reported")
    var isReported: Boolean = false,

    @SerializedName("noticeData")
    var noticeDataString: String? = null,

    @SerializedName("show_notice")
    var showNotice: Boolean = false,

    @SerializedName("customer_id")
    var customerId: String? = null,

    @SerializedName("member_id")
    var memberId: Int? = 0,

    @SerializedName("is_blocked")
    var isBlocked: String? = "",

    @SerializedName("is_expired")
    var isExpired: Boolean? = null,

    @SerializedName("local_conversation_id")
    var localConversationId: String? = null,

    @SerializedName("is_offline")
    var isOffline: Boolean = false,
    
    @SerializedName("is_loading")
    var isLoading: Boolean = false,

    @SerializedName("user_level")
    val userLevel: Int? = null
) {

    // Returns whatever ContentType.fromValue gives for the raw contentType string.
    fun getContentTypeEnum(): OpenChatConstants.ContentType? {
        return OpenChatConstants.ContentType.fromValue(contentType)
    }

    // The parse functions below return null when the stored JSON cannot be read
    fun parseAttachments(): List<Attachment>? {
        return try {
            // Gson returns null for a null attachments string, and malformed or mismatched JSON
            // throws into the catch, which also yields null, so callers cannot tell the two cases
            // apart.
            Gson().fromJson(attachments, AttachmentListType().type)
        } catch (e: Exception) {
            null
        }
    }

    fun parseParentData(): MessageData? {
        return try {
            // The parent is itself a MessageData, so its own parentDataString stays unparsed until
            // parseParentData is called on it.
            Gson().fromJson(parentDataString, MessageData::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun parseReactions(): ArrayList<Reaction>? {
        return try {
            Gson().fromJson(reactions, ReactionListType().type)
        } catch (e: Exception) {
            null
        }
    }

    fun parseUrlMeta(): UrlMetaData? {
        return try {
            Gson().fromJson(urlMeta, UrlMetaData::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun parseNoticeData(): NoticeData? {
        return try {
            Gson().fromJson(noticeDataString, NoticeData::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun parseEmoticons(): Emoticon? {
        return try {
            Gson().fromJson(emoticons, Emoticon::class.java)
        } catch (e: Exception) {
            null
        }
    }

    // Subclassing TypeToken keeps the element type Reaction at runtime despite erasure, so Gson
    // builds Reaction objects rather than maps.
    class ReactionListType : TypeToken<ArrayList<Reaction>>()

    class AttachmentListType : TypeToken<ArrayList<Attachment>>()
}
