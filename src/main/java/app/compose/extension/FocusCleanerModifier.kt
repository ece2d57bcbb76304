package app.compose.extension

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager

/**
 * Clears the focus, after calling [onFocusCleared], each time a finger lifts from the element, so
 * a tap outside a text field closes the keyboard. With [isFocus] given, this happens only while
 * [isFocus] is true; without it, on every release.
 */
fun Modifier.addFocusCleaner(
    isFocus: MutableState<Boolean>? = null,
    onFocusCleared: () -> Unit
): Modifier {
    return this.composed {
        if (isFocus != null && !isFocus.value) return@composed this

        val focusManager = LocalFocusManager.current
        // The pointer loop outlives recompositions, so it reads the latest callback through this.
        val currentOnFocusCleared by rememberUpdatedState(onFocusCleared)

        this.pointerInput(focusManager) {
            focusCleanerCoroutine(this, { currentOnFocusCleared() }, focusManager)
        }
    }
}
