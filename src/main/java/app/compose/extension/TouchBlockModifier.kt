package app.compose.extension

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Takes the taps on this element and does nothing with them, so they do not reach what lies
 * beneath it (a screen below an overlay or a popup). Drags still reach the element's parents.
 */
fun Modifier.nonTappable(): Modifier {
    return this.pointerInput(Unit) {
        detectTapGestures(onTap = {})
    }
}

/**
 * Takes every touch on this element, taps and drags alike. Each pointer change is consumed after
 * the element's children have seen it, so the children still work, but neither what lies beneath
 * nor the element's scrolling or dragging parents act on it.
 */
fun Modifier.nonTouchable(): Modifier {
    return this.pointerInput(Unit) {
        // Never returns on its own. The loop ends when the element leaves the composition.
        awaitPointerEventScope {
            while (true) {
                awaitPointerEvent().changes.forEach { it.consume() }
            }
        }
    }
}
