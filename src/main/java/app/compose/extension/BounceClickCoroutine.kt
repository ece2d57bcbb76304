/*
 * Runs bounceClickPointerLoop with the press flag inside the pointer event scope and suspends
 * until that call returns.
 */
package app.compose.extension

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun bounceClickCoroutine(
    scope: PointerInputScope,
    isAnimatePressed: MutableState<Boolean>
) {
    scope.awaitPointerEventScope {
        bounceClickPointerLoop(isAnimatePressed)
    }
}
