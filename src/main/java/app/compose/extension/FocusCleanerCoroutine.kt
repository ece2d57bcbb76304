/*
 * Watches each pointer event in a pointer input scope, and on every release runs onAction and then
 * clears focus.
 */
package app.compose.extension

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun focusCleanerCoroutine(
    scope: PointerInputScope,
    onAction: () -> Unit,
    focusManager: FocusManager
) {
    scope.awaitPointerEventScope {
        // This loop has no exit and ends only when the pointer input coroutine is cancelled.
        while (true) {
            val event = awaitPointerEvent()
            // 指针抬起时触发回调，并清除焦点
            if (event.type == PointerEventType.Release) {
                // The callback runs before focus is cleared.
                onAction()
                focusManager.clearFocus()
            }
        }
    }
}
