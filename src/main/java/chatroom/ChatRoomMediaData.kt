/*
 * Describes one media entry in a chat room. The attachments are kept as raw JSON text in medias
 * and are decoded into Attachment objects only when parseMediaList runs, using MediaListType to
 * give Gson the element type. Decoding failures are logged through FileLogger and reported as null
 * rather than thrown.
 */
package chatroom

import app.util.FileLogger
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import errors.ExceptionUtils
import java.util.ArrayList

/**
 * addedDate and senderName are val, so they have no setters and keep their decoded values;
 * senderName is the only nullable field.
 */
data class ChatRoomMediaData (
    @SerializedName("id") private var id: Int,
    @SerializedName("medias") private var medias: String,
    @SerializedName("content_type") private var contentType: String = "",
    @SerializedName("added_timestamp") private val addedDate: Long,
    @SerializedName("sender_name") private val senderName: String?
) {
    fun getTimestamp(): Long {
        return this.addedDate
    }

    fun getType(): String {
        return this.contentType
    }

    fun getIdValue(): Int {
        return this.id
    }

    /**
     * Returns the undecoded JSON text; call parseMediaList to get Attachment objects.
     */
    fun getMediaJson(): String {
        return this.medias
    }

    fun getSender(): String? {
        return this.senderName
    }

    fun setType(value: String) {
        this.contentType = value
    }

    fun setIdValue(value: Int) {
        this.id = value
    }

    fun setMediaJson(value: String) {
        this.medias = value
    }

    // Parses the medias JSON; null when it cannot be parsed.
    fun parseMediaList(): List<Attachment>? {
        var parsedList: List<Attachment>? = null
        return try {
            // A new Gson instance is built on each call; the text "[]" yields an empty list, and
            // the text "null" yields null without an exception.
            Gson().fromJson<List<Attachment>>(this.medias,
                MediaListType().type
            )
        } catch (ex: Exception) {
            // Any exception, including malformed JSON, is logged as a trace and not rethrown, so
            // callers must handle the null result.
            FileLogger.logTrace(ExceptionUtils.describe(ex))
            parsedList
        }
    }

    /**
     * Subclassing TypeToken keeps the Attachment element type at runtime. Without it, erasure would
     * leave Gson building maps instead of Attachment objects.
     */
    class MediaListType : TypeToken<ArrayList<Attachment>>()
}
