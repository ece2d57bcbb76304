package app.compose.extension

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent

/**
 * Draws the element only when [visible] is true. The element is laid out either way, so a hidden
 * element keeps its size and place and nothing around it moves when it shows or hides.
 */
fun Modifier.visible(visible: Boolean): Modifier {
    return this.drawWithContent {
        if (visible) drawContent()
    }
}

/**
 * Draws the element only when [condition] is true, as [visible].
 */
fun Modifier.visibleIf(condition: Boolean): Modifier = this.visible(condition)
