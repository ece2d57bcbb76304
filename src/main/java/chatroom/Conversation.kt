package chatroom

import app.util.FileLogger
import com.google.gson.Gson
import diagnostics.stackTraceOf

data class Conversation(
    @Kc.c_2("id")
    val id: Int?,
    @Kc.c_2("content_type")
    val content_type: String?,
    @Kc.c_2("medias")
    var medias: String?,
    @Kc.c_2("added_timestamp")
    val added_date: Long,
    @Kc.c_2("sender_name")
    val sender_name: String,
) {
    /**
     * Named subclass supplies the ArrayList<Attachment> type argument, read through g() when
     * parsing.
     */
    class ConversationMediaListType : Nc.a_2<ArrayList<Attachment>>()

    /** Parses the JSON list held in [medias]; returns null when it can't be parsed. */
    fun parseMedias(): List<Attachment>? {
        return try {
            // A null medias also returns null; malformed JSON is logged instead.
            Gson().fromJson<ArrayList<Attachment>>(medias, ConversationMediaListType().g())
        } catch (e: Exception) {
            FileLogger.instance.logTrace(stackTraceOf(e))
            return null
        }
    }
}
