/*
 * Serves as a Compose DisposableEffect result that sets the visible state back to false on
 * dispose.
 */
package openchat.submain

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class DisposeVisibilityReset(private val visibleState: MutableState<Boolean>) : DisposableEffectResult {
    override fun dispose() {
        visibleState.value = false
    }
}
