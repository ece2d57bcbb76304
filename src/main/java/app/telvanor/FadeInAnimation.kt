/*
 * Fades a caller-owned Animatable in by driving it to full value once, when the composable first
 * enters composition.
 */
package app.telvanor

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Animates the value to 1f over 300ms.
 */
@Composable
fun FadeInAnimation(animatable: Animatable<Float, AnimationVector1D>) {
    // A constant key keeps recomposition from restarting the fade.
    LaunchedEffect(true) {
        animatable.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = 300)
        )
    }
}
