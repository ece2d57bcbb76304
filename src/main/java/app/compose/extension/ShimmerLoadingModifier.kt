package app.compose.extension

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** Width, in pixels, of the light band that sweeps across a placeholder. */
private const val SHIMMER_BAND_WIDTH = 500f

/** Time, in milliseconds, for the band to sweep once across. */
private const val SHIMMER_DURATION_MILLIS = 1000

/** Colour at the middle of the band; it fades to transparent on both sides. */
private val SHIMMER_HIGHLIGHT = Color.White.copy(alpha = 0.6f)

/**
 * Loading placeholder effect: while [visible] is true, a light diagonal band sweeps over the
 * element, drawn on top of its content, over and over. When [visible] is false, the element is
 * drawn as it is. Placeholders that share one [visible] state start and stop together.
 */
fun Modifier.shimmerLoadingAnimationWithDefaults(visible: MutableState<Boolean>): Modifier {
    return this.composed {
        if (!visible.value) return@composed this

        val transition = rememberInfiniteTransition(label = "shimmer")
        val sweep by transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = SHIMMER_DURATION_MILLIS, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ),
            label = "shimmerSweep"
        )

        this.drawWithContent {
            drawContent()
            // The band's leading edge travels from the top-left corner to one band width past
            // the bottom-right corner, so it enters and leaves the element fully.
            val travel = size.width + size.height + SHIMMER_BAND_WIDTH
            val end = sweep * travel
            val start = end - SHIMMER_BAND_WIDTH
            drawRect(
                brush = Brush.linearGradient(
                    colors = listOf(Color.Transparent, SHIMMER_HIGHLIGHT, Color.Transparent),
                    start = Offset(start, start),
                    end = Offset(end, end)
                )
            )
        }
    }
}
