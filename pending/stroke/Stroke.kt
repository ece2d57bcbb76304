/*
 * Describes how to outline a shape: line width, miter limit, cap, join and an optional path
 * effect, each defaulting to the companion values. equals, hashCode and toString all cover the
 * same five properties, so two strokes built from equal values compare equal, hash alike and print
 * alike. That makes instances usable as map keys or for change checks.
 */
package stroke

import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.PathEffect

class Stroke(
    val width: Float = defaultWidth,
    val miter: Float = defaultMiter,
    val cap: StrokeCap = defaultCap,
    val join: StrokeJoin = defaultJoin,
    val pathEffect: PathEffect? = null
) : DrawStyle() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Stroke) return false
        val otherStroke = other as Stroke
        // Two strokes are equal only if all five properties match, and two null path effects count
        // as a match.
        return width == otherStroke.width &&
                miter == otherStroke.miter &&
                cap == otherStroke.cap &&
                join == otherStroke.join &&
                pathEffect == otherStroke.pathEffect
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        // Uses the usual 31-multiplier fold, so the order of properties changes the hash.
        result = 31 * result + miter.hashCode()
        result = 31 * result + cap.hashCode()
        result = 31 * result + join.hashCode()
        // A null path effect contributes 0 to the hash.
        result = 31 * result + (pathEffect?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Stroke(width=" + width + ", miter=" + miter +
                ", cap=" + cap.toString() +
                ", join=" + join.toString() +
                ", pathEffect=" + pathEffect + ')'
    }

    companion object {
        const val defaultWidth: Float = 0.0f
        /**
         * A miter limit of 4 applies unless the caller passes another value.
         */
        const val defaultMiter: Float = 4.0f
        val defaultCap: StrokeCap = StrokeCap.Butt
        val defaultJoin: StrokeJoin = StrokeJoin.Miter
    }
}
