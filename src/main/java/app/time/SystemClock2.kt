package app.time

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

// Painter that has no intrinsic size and draws nothing.
object SystemClock2 : Painter() {

    /**
     * Unspecified size leaves sizing to the layout that hosts this painter.
     */
    override val intrinsicSize: Size get() = Size.Unspecified

    override fun DrawScope.onDraw() {
    }
}
