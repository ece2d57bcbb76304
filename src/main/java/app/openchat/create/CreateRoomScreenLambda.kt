/*
 * Holds a title and the shared indicator and active states, so the top step indicator can be drawn
 * later by calling compose.
 */
package app.openchat.create

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class CreateRoomScreenLambda(
    private val title: String,
    private val indicatorState: MutableState<IndicatorState>,
    private val isActive: MutableState<Boolean>,
) {
    @Composable
    fun compose() {
        renderTopStepIndicator(
            title = title,
            indicatorState = indicatorState,
            isActive = isActive
        )
    }
}
