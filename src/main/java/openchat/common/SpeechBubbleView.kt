/*
 * Draws a rounded speech bubble around caller content, with a small downward triangular tail drawn
 * on a Canvas beneath it. A Column stacks the bubble and the tail and aligns both horizontally by
 * `alignment`. `paddingStart` and `paddingEnd` shift the tail inside that column. The fill and the
 * optional border are shared by the bubble and the tail, so the two read as one outline.
 */
package openchat.common

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A null `borderWidth` turns off the border on both the bubble and the tail. Null colours fall
 * back to white fill and a transparent border.
 */
@Composable
fun SpeechBubbleView(
    radius: Dp = 20.dp,
    borderWidth: Dp? = null,
    borderColor: Color? = null,
    fillColor: Color? = null,
    contentPadding: PaddingValues = PaddingValues(8.dp, 5.dp),
    alignment: Alignment.Horizontal = Alignment.Start,
    paddingStart: Dp = 0.dp,
    paddingEnd: Dp = 0.dp,
    content: @Composable () -> Unit = {}
) = Column(horizontalAlignment = alignment) {
    // The same shape is used for clipping and for the border, so the border follows the rounded
    // corners.
    val shape = RoundedCornerShape(radius)
    Box(
        modifier = Modifier
            .clip(shape)
            .run {
                // With no border width the modifier chain is returned unchanged through `this`, so
                // no border is added.
                borderWidth
                    ?.let { border(it, borderColor ?: Color.Transparent, shape) }
                    ?: this
            }
            .background(fillColor ?: Color.White)
            .padding(contentPadding),
        contentAlignment = Alignment.Center
    ) {
        // The content sits inside the padding and is centred in the Box.
        content()
    }

    // Triangular tail below the bubble, overlapping the bubble's border
    Canvas(
        modifier = Modifier
            .padding(start = paddingStart, end = paddingEnd)
            .defaultMinSize(minWidth = 10.dp, minHeight = 6.dp),
        onDraw = {
            val path = Path()
            val moveX = 0.dp.toPx()
            val moveY = borderWidth?.let { (-it).toPx() - 1 } ?: 0f
            path.moveTo(moveX, moveY)
            path.lineTo(5.dp.toPx(), 6.dp.toPx())
            path.lineTo(10.dp.toPx(), moveY)
            path.close()
            drawPath(
                path = path,
                color = fillColor ?: Color.White
            )
            borderWidth?.let { bWidth ->
                val bColor = borderColor ?: Color.Transparent
                // Both tail edges are stroked at the bubble's border width, so they match the
                // bubble outline.
                val _bWidth = bWidth.toPx()
                // The edge starts half a border width above the canvas, which is the middle of the
                // bubble's bottom border stroke. It runs down to the apex at (5dp, 6dp), and the
                // round cap smooths the join.
                drawLine(
                    color = bColor,
                    start = Offset(0.dp.toPx(), (-bWidth).toPx() / 2),
                    end = Offset(5.dp.toPx(), 6.dp.toPx()),
                    strokeWidth = _bWidth,
                    cap = StrokeCap.Round
                )
                // This mirrors the left edge from x = 10dp to the same apex, closing the V under
                // the bubble.
                drawLine(
                    color = bColor,
                    start = Offset(10.dp.toPx(), (-bWidth).toPx() / 2),
                    end = Offset(5.dp.toPx(), 6.dp.toPx()),
                    strokeWidth = _bWidth,
                    cap = StrokeCap.Round
                )
            }
        }
    )
}
