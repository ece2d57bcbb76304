/*
 * Latches isVisibilityHandled to true on the first true emission; this collector never sets it
 * back to false, so later false values change nothing.
 */
package compose.main

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class VisibilityCollector(
    private val isVisibilityHandled: MutableState<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onVisibilityChanged(value)
    }

    private fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            isVisibilityHandled.value = true
        }
    }
}
