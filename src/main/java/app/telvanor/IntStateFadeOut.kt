/*
 * Slides a stored X offset back to zero in 300ms, handing each frame to writeOffsetX on the state.
 */
package app.telvanor

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

/**
 * Animates the X offset down to 0, writing each frame back to the state.
 */
@Composable
fun IntStateFadeOut(state: MutableState<Int>) {
    fun updateIntState(animatable: Animatable<Float, AnimationVector1D>) {
        // toInt truncates, so a frame value of 59.7 is stored as 59; the final frame stores 0.
        state.writeOffsetX(animatable.value.toInt())
    }

    LaunchedEffect(true) {
        // Starts from the offset read when the effect launches.
        val anim = Animatable(state.readOffsetX().toFloat())
        anim.animateTo(
            targetValue = 0f,
            animationSpec = tween(durationMillis = 300),
            block = { updateIntState(anim) }
        )
    }
}
