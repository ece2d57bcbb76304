/*
 * Supplies a Compose outline shaped as a rounded rectangle with a small triangle below its bottom
 * edge. createBubblePath converts each Dp parameter to pixels with the given density, builds the
 * triangle and the rectangle as separate paths and unions them. The triangle sits at the
 * horizontal middle or near the left corner.
 */
package compose.main

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * Forma de balao de fala com uma setinha na parte de baixo.
 */
class SpeechBubbleShape(
    private val centered: Boolean = false,
    private val cornerRadius: Dp = 8.dp,
    private val tailWidth: Dp = 10.dp,
    private val tailHeight: Dp = 7.dp,
    private val tailInset: Dp = 2.dp,
) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline {
        // Layout direction is ignored, so the tail keeps its side in right-to-left layouts.
        return Outline.Generic(createBubblePath(size, density = density))
    }

    private fun createBubblePath(size: Size, density: Density): Path {
        // O path da setinha e o balao de bordas arredondadas sao combinados em um unico Path.
        val radius = with(density) { cornerRadius.toPx() }
        val tailW = with(density) { tailWidth.toPx() }
        val tailH = with(density) { tailHeight.toPx() }
        val inset = with(density) { tailInset.toPx() }
        // With centered false, radius 8px and tailW 10px, tailCenter is (8 + 10) / 2 = 9, so the
        // base spans 4 to 14; with centered true it is half the width.
        val tailCenter = (if (centered) size.width else radius + tailW) / 2

        val tailPath =
            Path().apply {
                // The base sits inset pixels above the bottom edge so it overlaps the bubble and
                // the union leaves no seam; the apex reaches tailH minus inset below the shape's
                // bounds.
                moveTo(tailCenter - tailW / 2, size.height - inset)
                lineTo(tailCenter, size.height + tailH - inset)
                lineTo(tailCenter + tailW / 2, size.height - inset)
                close()
            }

        val bubblePath =
            Path().apply {
                moveTo(radius, 0f)
                lineTo(size.width - radius, 0f)
                quadraticBezierTo(size.width, 0f, size.width, radius)
                lineTo(size.width, size.height - radius)
                quadraticTo(size.width, size.height, size.width - radius, size.height)
                lineTo(radius, size.height)
                quadraticTo(0f, size.height, 0f, size.height - radius)
                lineTo(0f, radius)
                quadraticTo(0f, 0f, radius, 0f)
                close()
            }

        return Path().also {
            it.op(tailPath, bubblePath, PathOperation.Union)
        }
    }
}
