package extensions

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import app.compose.extension.scaleOnPress
import app.compose.extension.toAnnotatedString

/** [html] as styled text. */
fun htmlToAnnotatedString(html: String): AnnotatedString = html.toAnnotatedString()

/**
 * Scales the element to [pressedScale] while a finger is down on it and back to [releasedScale]
 * on release or cancel (scaleOnPress, with the presses read here, so the click handler keeps its own
 * interaction source and nothing is consumed).
 */
fun Modifier.zoom(pressedScale: Float, releasedScale: Float): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    this
        .pointerInput(interactionSource) {
            awaitEachGesture {
                val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                val press = PressInteraction.Press(down.position)
                interactionSource.tryEmit(press)
                // Read after the click and the scrolling row: a drag the row consumes cancels the press.
                val up = waitForUpOrCancellation(pass = PointerEventPass.Final)
                interactionSource.tryEmit(
                    if (up != null) PressInteraction.Release(press) else PressInteraction.Cancel(press)
                )
            }
        }
        .scaleOnPress(pressedScale, releasedScale, interactionSource)
}
