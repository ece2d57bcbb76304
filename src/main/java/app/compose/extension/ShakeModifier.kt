package app.compose.extension

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

/**
 * Each time [enabled] turns true, the element shakes up and down by [offsetY] pixels, fading out
 * over [duration] milliseconds, and comes to rest where it was.
 */
fun Modifier.shake(offsetY: Float, enabled: Boolean, duration: Int): Modifier = composed {
    val shift = remember { Animatable(0f) }
    LaunchedEffect(enabled) {
        if (enabled) {
            shift.animateTo(0f, keyframes {
                durationMillis = duration
                offsetY at duration / 8
                -offsetY * 0.75f at duration * 2 / 8
                offsetY * 0.5f at duration * 3 / 8
                -offsetY * 0.25f at duration * 4 / 8
            })
        }
    }
    offset { IntOffset(0, shift.value.roundToInt()) }
}
