/*
 * Holds a chat room's editable settings as Compose state, one observable holder per field, so the
 * UI can read and change each field separately.
 */
package app.chatroom2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import chatroom.Tag

/**
 * Nullable holders start at null, leaving those settings unset until a value is assigned.
 */
data class ChatRoomSettingsUiState(
    val title: MutableState<String> = mutableStateOf(""),
    val tagList: SnapshotStateList<Tag> = mutableStateListOf(),
    val imagePath: MutableState<String?> = mutableStateOf(null),
    val imgDefault: MutableState<Boolean?> = mutableStateOf(null),
    val password: MutableState<String?> = mutableStateOf(null),
    val isPrivate: MutableState<Boolean> = mutableStateOf(false),
    val range: MutableState<Int?> = mutableStateOf(null),
)
