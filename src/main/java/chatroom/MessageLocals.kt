package chatroom

import androidx.compose.runtime.compositionLocalOf

/**
 * What a tap on a message that is not a link does (the message views call it); the chat room
 * screen provides it. Nothing happens where no screen does.
 */
val LocalOnMessageClick = compositionLocalOf<() -> Unit> { {} }

/** Whether the member's own bubbles take the alternate colour; off unless a screen turns it on. */
val LocalUseAlternateColors = compositionLocalOf { false }
