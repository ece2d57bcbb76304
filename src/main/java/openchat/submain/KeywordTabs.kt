package openchat.submain

import androidx.compose.runtime.Composable

/** The keyword section's group tabs (written from KeywordChatRoomComponent): the expert section's tabs. */
@Composable
fun KeywordTabs(names: List<String>, selected: Int, onSelect: (Int) -> Unit) = GridSelector(names, selected, onSelect)
