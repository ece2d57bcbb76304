package app.chatroom

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import chatroom.LocalOnMessageClick

/** Whether the room is a group (open) room; the message views show read marks by it. The chat room screen provides it. */
val defaultFalse = compositionLocalOf { false }

/** Whether the room is a one-to-one room; the message options leave out reactions, replies and notices there. */
val LocalIsPrivateChatRoom = compositionLocalOf { false }

/** Opens a route of the chat room's NavHost, as LocalNavHostController does. */
val LocalNavigateAction get() = LocalNavHostController

/** The shared handler of a tap on a message (chatroom.LocalOnMessageClick). */
fun getDefaultOnClick(): ProvidableCompositionLocal<() -> Unit> = LocalOnMessageClick
