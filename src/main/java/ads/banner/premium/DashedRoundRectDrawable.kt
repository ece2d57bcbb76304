/*
 * Strokes a rounded-rectangle outline in one color and shows only a leading fraction of it, set
 * through setProgress, so the border appears to be drawn around the shape. Each draw rebuilds the
 * path from the current bounds and measures its length. It then turns progress into the phase of a
 * dash pattern whose on and off intervals are each as long as the whole path.
 */
package ads.banner.premium

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

internal class DashedRoundRectDrawable(
    private val color: Int,
    private val strokeWidth: Float,
    private val cornerRadius: Float
) : Drawable() {

    /**
     * Round joins and caps give the partly drawn outline a rounded tip where the visible dash
     * ends.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // Inside apply, unqualified names resolve to the Paint's own properties, so this line and
        // the qualified color below copy the constructor values into the paint.
        this.strokeWidth = strokeWidth
        color = this@DashedRoundRectDrawable.color
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * 0 hides the whole outline and 1 shows all of it; the value is stored as given, without
     * clamping.
     */
    private var progress: Float = 0f

    fun setProgress(value: Float) {
        progress = value
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        // The stroke is centered on the path, so insetting by half its width keeps the drawn line
        // inside the drawable's bounds.
        val inset = strokeWidth / 2f
        val bounds = RectF(bounds)
        bounds.inset(inset, inset)

        // Rounded rectangle outline starting and ending at the middle of the right edge
        val path = Path().apply {

            moveTo(bounds.right, bounds.centerY())
            lineTo(bounds.right, bounds.bottom - cornerRadius)
            arcTo(
                RectF(
                    bounds.right - 2 * cornerRadius, bounds.bottom - 2 * cornerRadius,
                    bounds.right, bounds.bottom
                ),
                0f, 90f
            )

            lineTo(bounds.left + cornerRadius, bounds.bottom)
            arcTo(
                RectF(
                    bounds.left, bounds.bottom - 2 * cornerRadius,
                    bounds.left + 2 * cornerRadius, bounds.bottom
                ),
                90f, 90f
            )

            lineTo(bounds.left, bounds.top + cornerRadius)
            arcTo(
                RectF(
                    bounds.left, bounds.top,
                    bounds.left + 2 * cornerRadius, bounds.top + 2 * cornerRadius
                ),
                180f, 90f
            )

            lineTo(bounds.right - cornerRadius, bounds.top)
            arcTo(
                RectF(
                    bounds.right - 2 * cornerRadius, bounds.top,
                    bounds.right, bounds.top + 2 * cornerRadius
                ),
                270f, 90f
            )

            lineTo(bounds.right, bounds.centerY())
        }

        val measure = PathMeasure(path, false)
        val length = measure.length
        // The dash phase hides the part of the outline not yet reached by the progress
        val filledLength = length * (1f - progress)
        // Example: progress 0.25 gives a phase of 0.75 of the length, so the path begins in the
        // last quarter of the on interval. The first 25% of the outline, counted downward from the
        // middle of the right edge, is stroked. Progress 0 starts in the off interval and draws
        // nothing.
        val dashEffect = DashPathEffect(floatArrayOf(length, length), filledLength)

        paint.pathEffect = dashEffect
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Reported as translucent because only the stroke is painted and the rest of the bounds stays
     * transparent.
     */
    @Deprecated("Deprecated in Java", ReplaceWith("PixelFormat.TRANSLUCENT", "android.graphics.PixelFormat"))
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
