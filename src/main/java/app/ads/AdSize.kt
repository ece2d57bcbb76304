/*
 * Describes an ad slot size in device-independent pixels, built from explicit dimensions or from a
 * creative's image info, and converts it back to physical pixels for layout. FLUID is a sentinel
 * pair of negative values that isFluid() recognises.
 */
package app.ads

import android.content.Context
import android.util.TypedValue
import com.obleria.sdk.model.response.ObleRiaResponse

/**
 *  Constructs an [AdSize] whose width and height are specified in device-independent
 *  pixels.
 */
class AdSize {
    var width = 0
        private set

    var height = 0
        private set

    constructor(width: Int, height: Int) {
        // Small negative values are accepted so that special sizes such as FLUID can be expressed
        if (width < -5 || height < -5) {
            throw IllegalArgumentException("width and height should be positive integer")
        }
        this.width = width
        this.height = height
    }

    constructor(context: Context, resource: ObleRiaResponse.Creative.ImageInfo) {
        // Divides raw pixels by screen density and truncates, so 301 px at density 2.0 gives 150;
        // this constructor skips the range check.
        width = (resource.width / context.resources.displayMetrics.density).toInt()
        height = (resource.height / context.resources.displayMetrics.density).toInt()
    }

    fun getHeightInPx(context: Context): Int {
        val metrics = context.resources.displayMetrics
        // applyDimension multiplies dp by density and toInt truncates, so 50 dp at density 2.625
        // gives 131 px.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                height.toFloat(),
                metrics
            ).toInt()
    }

    fun getWidthInPx(context: Context): Int {
        val metrics = context.resources.displayMetrics
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                width.toFloat(),
                metrics
            ).toInt()
    }

    fun isFluid(): Boolean {
        return width == FLUID_WIDTH && height == FLUID_HEIGHT
    }

    companion object {

        const val FLUID_WIDTH = -3

        const val FLUID_HEIGHT = -4

        val FLUID: AdSize = AdSize(FLUID_WIDTH, FLUID_HEIGHT)
    }
}
