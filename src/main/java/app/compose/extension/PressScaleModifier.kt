package app.compose.extension

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer

/**
 * Scales the element to [pressedScale] while [interactionSource] reports a press, and back to
 * [releasedScale] on release or cancel. The click handler that owns [interactionSource] sits on
 * another element (often a parent row), so a press anywhere on it drives this scale.
 */
fun Modifier.scaleOnPress(
    pressedScale: Float,
    releasedScale: Float,
    interactionSource: InteractionSource
): Modifier {
    return this.composed {
        val scaleAnimatable = remember { Animatable(releasedScale) }

        LaunchedEffect(interactionSource, pressedScale, releasedScale) {
            scaleAnimationCoroutine(interactionSource, scaleAnimatable, pressedScale, releasedScale)
        }

        this.graphicsLayer {
            scaleX = scaleAnimatable.value
            scaleY = scaleAnimatable.value
        }
    }
}
