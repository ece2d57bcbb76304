package app.modifier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.unit.Dp
import compose.modifier.imagePlaceholder

/** A plain placeholder with a centred mark of [markSize], drawn behind an image while it loads. */
fun Modifier.loadingPlaceholder(markSize: Dp): Modifier = imagePlaceholder(markSize)

/** Clickable, with a ripple on press only when [showRipple] is true. */
fun Modifier.pressClickable(showRipple: Boolean = true, onClick: () -> Unit): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = if (showRipple) ripple() else null,
        onClick = onClick,
    )
}

/** Draws the element only when [visible]; it keeps its place in the layout either way. */
fun Modifier.showIf(visible: Boolean): Modifier = drawWithContent { if (visible) drawContent() }
