/*
 * Groups the conversations of one date under that date, as decoded by Gson, with private fields
 * behind getters and setters.
 */
package chatroom

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ChatroomMedia(
    @SerializedName("conversation_date") private var conversationDate: String? = null,
    @SerializedName("conversations") private var conversations: ArrayList<Conversation> = ArrayList<Conversation>()
) {
    /**
     * Nullable because the date defaults to null; it is kept as unparsed text.
     */
    fun getDate(): String? {
        return this.conversationDate
    }

    fun getConversationList(): ArrayList<Conversation> {
        return this.conversations
    }

    fun setDate(value: String?) {
        this.conversationDate = value
    }

    fun setConversationList(value: ArrayList<Conversation>) {
        this.conversations = value
    }
}
