/*
 * Carries the ArrayList<MessageData> type for Gson to parse message lists.
 */
package app.chatroom2

import chatroom.MessageData
import com.google.gson.reflect.TypeToken

class MessageListTypeToken2 : TypeToken<ArrayList<MessageData>>()
