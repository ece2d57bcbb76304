package chatroom

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import app.util.FileLogger
import com.google.gson.Gson
import errors.ExceptionUtils.stackTraceOf

data class Conversation(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("content_type")
    val content_type: String?,
    @SerializedName("medias")
    var medias: String?,
    @SerializedName("added_timestamp")
    val added_date: Long,
    @SerializedName("sender_name")
    val sender_name: String,
) {
    /**
     * Named subclass supplies the ArrayList<Attachment> type argument, read through getType() when
     * parsing.
     */
    class ConversationMediaListType : TypeToken<ArrayList<Attachment>>()

    /** Parses the JSON list held in [medias]; returns null when it can't be parsed. */
    fun parseMedias(): List<Attachment>? {
        return try {
            // A null medias also returns null; malformed JSON is logged instead.
            Gson().fromJson<ArrayList<Attachment>>(medias, ConversationMediaListType().getType())
        } catch (e: Exception) {
            FileLogger.instance.logTrace(stackTraceOf(e))
            return null
        }
    }
}
