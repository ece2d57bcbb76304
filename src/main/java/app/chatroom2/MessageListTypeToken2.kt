package app.chatroom2

import chatroom.MessageData
import Nc.TypeToken

/**
 * Subclassing keeps ArrayList<MessageData> readable at runtime despite generic erasure.
 */
class MessageListTypeToken2 : TypeToken<ArrayList<MessageData>>()
