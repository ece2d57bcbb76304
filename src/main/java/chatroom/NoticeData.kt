/*
 * Holds one notice as Gson maps it from snake_case JSON keys. The content type and the attachments
 * stay raw strings and are decoded only when asked for. Both accessors build a new result on each
 * call and cache nothing.
 */
package chatroom

import app.constant.OpenChatConstants.ContentType
import app.util.FileLogger
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import errors.ExceptionUtils

data class NoticeData(
	@SerializedName("notice_id") val noticeId: Long,
	@SerializedName("content_type") val contentType: String,
	@SerializedName("conversation_id") val conversationId: Int,
	@SerializedName("message") val message: String,
	@SerializedName("profile_image") val profileImage: String,
	@SerializedName("room_id") val roomId: Int,
	@SerializedName("timestamp") val timestamp: Long,
	@SerializedName("url_meta") val urlMeta: String?,
	@SerializedName("user_id") val userId: Int,
	@SerializedName("user_name") val userName: String,
	@SerializedName("attachments") val attachments: String?,
	@SerializedName("sender_name") val senderName: String,
	@SerializedName("added_timestamp") val addedTimestamp: Long,
	@SerializedName("user_level") val userLevel: Int? = null,
) {
	fun getContentTypeEnum(): ContentType? {
		return ContentType.fromValue(contentType)
	}

	@Suppress("UNCHECKED_CAST")
	fun getAttachmentList(): List<Attachment>? {
		return try {
			// The attachments string is parsed as a JSON array into an ArrayList of Attachment. If
			// attachments is null, Gson returns null.
			Gson().fromJson<Any>(attachments, object : TypeToken<ArrayList<Attachment>>() {}.type) as List<Attachment>?
		} catch (e: Exception) {
			// Any parse failure is logged and turned into null, so callers cannot tell a malformed
			// value from an absent one.
			FileLogger.log(ExceptionUtils.toLogString(e))
			null
		}
	}
}
