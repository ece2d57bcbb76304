package app.compose.extension

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Animates the element to [scaleDown] and [alpha] while a finger is down on it, and back to full
 * size and opacity when it lifts or the gesture is cancelled. It only watches the touches: the
 * click itself is handled by a clickable placed after it in the chain.
 */
fun Modifier.bounceClick(scaleDown: Float, alpha: Float): Modifier {
    return this.composed {
        val isAnimatePressed = remember { mutableStateOf(false) }
        val scale by animateFloatAsState(
            targetValue = if (isAnimatePressed.value) scaleDown else 1f,
            label = "bounceClickScale"
        )
        val pressedAlpha by animateFloatAsState(
            targetValue = if (isAnimatePressed.value) alpha else 1f,
            label = "bounceClickAlpha"
        )

        this
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
                this.alpha = pressedAlpha
            }
            .pointerInput(Unit) {
                bounceClickCoroutine(this, isAnimatePressed)
            }
    }
}

/**
 * Sets [isAnimatePressed] when a finger goes down and clears it when all fingers are up or the
 * gesture is cancelled. Downs already consumed by a clickable inside the element count too.
 * Never returns on its own; the loop ends when the pointer input coroutine is cancelled.
 */
suspend fun AwaitPointerEventScope.bounceClickPointerLoop(isAnimatePressed: MutableState<Boolean>) {
    while (true) {
        awaitFirstDown(requireUnconsumed = false)
        isAnimatePressed.value = true
        waitForUpOrCancellation()
        isAnimatePressed.value = false
    }
}
