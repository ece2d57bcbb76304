/*
 * Drives a scale Animatable from an interaction stream: a press animates toward one target and
 * every other interaction toward another.
 */
package app.compose.extension

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import kotlinx.coroutines.flow.FlowCollector

suspend fun scaleAnimationCoroutine(
    interactionSource: InteractionSource,
    scaleAnimatable: Animatable<Float, AnimationVector1D>,
    animatableS: Float,
    bounceScale: Float
) {
    // 按下时动画到 animatableS，其他交互时动画到 bounceScale
    interactionSource.interactions.collect(object : FlowCollector<Interaction> {
        // emit suspends inside animateTo, so interactions are handled one at a time. A release
        // that arrives mid-press is acted on only after the press animation ends.
        override suspend fun emit(value: Interaction) {
            // Every interaction that is not a press uses bounceScale, whether it is a release, a
            // cancel, a hover or a focus.
            if (value is PressInteraction.Press)
                scaleAnimatable.animateTo(animatableS)
            else
                scaleAnimatable.animateTo(bounceScale)
        }
    })
}
