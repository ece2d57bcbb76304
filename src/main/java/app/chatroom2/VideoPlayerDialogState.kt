package app.chatroom2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.util.WeakHashMap

private val dialogStates = WeakHashMap<VideoPlayerViewModel, MutableState<Boolean>>()

/**
 * Whether the video player shows its one-button dialog (the screen reads it; nothing in the tree
 * sets it, so it stays closed), one per view model.
 */
val VideoPlayerViewModel.dialogState: MutableState<Boolean>
    get() = synchronized(dialogStates) { dialogStates.getOrPut(this) { mutableStateOf(false) } }
