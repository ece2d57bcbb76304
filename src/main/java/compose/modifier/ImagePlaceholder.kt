package compose.modifier

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

private val PLACEHOLDER_BACKGROUND = Color(0xFFF2F2F2)
private val PLACEHOLDER_MARK = Color(0xFFDDDDDD)

/**
 * Draws a plain placeholder behind an image: a light background with a centred mark of
 * [markSize], so the slot shows something until (or unless) the image loads over it.
 */
fun Modifier.imagePlaceholder(markSize: Dp): Modifier = drawBehind {
    drawRect(PLACEHOLDER_BACKGROUND)
    val side = markSize.toPx().coerceAtMost(minOf(size.width, size.height))
    drawRoundRect(
        color = PLACEHOLDER_MARK,
        topLeft = Offset((size.width - side) / 2, (size.height - side) / 2),
        size = Size(side, side),
        cornerRadius = CornerRadius(side / 8, side / 8),
    )
}
