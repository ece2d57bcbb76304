/*
 * Tweens a caller-owned Animatable to the given target over 300ms, once.
 */
package app.telvanor

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
fun AnimateToValueEffect(animatable: Animatable<Float, AnimationVector1D>, value: Float) {
    // The constant key means a later value does not restart the tween; only re-entering
    // composition does.
    LaunchedEffect(true) {
        animatable.animateTo(
            targetValue = value,
            animationSpec = tween(durationMillis = 300)
        )
    }
}
