/*
 * After a short delay, replaces the current selection in the view model's input field with a line
 * break and collapses the cursor just past it.
 */
package app.chatroom

import androidx.compose.ui.text.TextRange
import app.chatroom2.ChatRoomViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class NewlineReplaceCoroutine(
    private val viewModel: ChatRoomViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(50)
        // Replace the selected text with a line break and place the cursor after it
        val inputField = viewModel.inputField
        val buffer = StringBuffer(inputField.value.text)
        // Using min and max handles selections made in either direction. For example, text "abcd"
        // with selection 1..3 becomes "a\nd", and the cursor lands at 2.
        buffer.replace(inputField.value.selection.min, inputField.value.selection.max, "\n")
        val value = inputField.value
        val text = buffer.toString()
        inputField.value = value.copy(
            text = text,
            selection = TextRange(inputField.value.selection.min + 1)
        )
    }
}
