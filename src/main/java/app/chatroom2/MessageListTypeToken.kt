/*
 * Captures the ArrayList<MessageData> type so Gson can parse message lists.
 */
package app.chatroom2

import chatroom.MessageData
import com.google.gson.reflect.TypeToken

class MessageListTypeToken : TypeToken<ArrayList<MessageData>>()
