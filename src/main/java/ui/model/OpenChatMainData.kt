/*
 * Pairs a chatroom category with an optional untyped payload, null by default.
 */
package ui.model

import app.chatroom3.ChatroomCategories

data class OpenChatMainData(
    val componentType: ChatroomCategories.ChatroomCategory,
    val data: Any? = null,
)
