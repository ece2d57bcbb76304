/*
 * Checks the text size helpers. Every fixed-size form of 14 must draw at 28 px under density 2,
 * whether the font scale is 1 or 2, while textSp(14) grows with the scale. drawnPx composes one
 * size lambda in a bare composition under a chosen LocalDensity and converts the result to pixels
 * with that same density. A second test checks DisplayUtils.dpToPx under the hdpi qualifier.
 */
package util

import android.content.Context
import androidx.compose.runtime.AbstractApplier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import app.textunit.fixedLetterSpacing
import app.util.nonScaledSp
import app.utils.DisplayUtils
import common.extension.dpToSp
import extension.toFixedSp
import extension.toNonScaledSp
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class TextSizeUnitsTest {

    /**
     * Density 2 with font scale 1 or 2: a scaled sp value grows between the two, a fixed one stays
     * the same.
     */
    private val normalFont = Density(density = 2f, fontScale = 1f)
    private val largeFont = Density(density = 2f, fontScale = 2f)

    @Test
    fun fixedSizesIgnoreTheFontScaleWhilePlainSpGrows() {
        val fixedSizes: List<@Composable () -> TextUnit> = listOf(
            { 14.fixedSp },
            { 14.fixedSp() },
            { fixedSp(14) },
            { 14.nonScaledSp },
            { nonScaledSp(14) },
            { 14.toFixedSp() },
            { 14.toNonScaledSp() },
            { 14.dp.dpToSp() },
            { fixedLetterSpacing(14) },
        )
        for (size in fixedSizes) {
            // 14 dp at density 2, whatever the user's font scale
            assertEquals(28f, drawnPx(normalFont, size), 0.01f)
            assertEquals(28f, drawnPx(largeFont, size), 0.01f)
        }

        // Plain sp at scale 1 is 14 × 2 = 28 px. At scale 2 the check only requires more than 40
        // px, not an exact value.
        val plainAtNormal = drawnPx(normalFont) { textSp(14) }
        val plainAtLarge = drawnPx(largeFont) { textSp(14) }
        assertEquals(28f, plainAtNormal, 0.01f)
        assertTrue("plain sp should grow with the font scale: $plainAtLarge", plainAtLarge > 40f)
    }

    @Test
    @Config(qualifiers = "hdpi")
    fun dpToPxUsesTheScreenDensityAndTruncates() {
        val context = ApplicationProvider.getApplicationContext<Context>()

        // hdpi is density 1.5: 10 dp is 15 px, and 1 dp (1.5 px) is cut down to 1 px
        assertEquals(15, DisplayUtils.dpToPx(context, 10))
        assertEquals(1, DisplayUtils.dpToPx(context, 1))
    }

    /** Composes [size] once under [density] and returns the pixels it is drawn at. */
    private fun drawnPx(density: Density, size: @Composable () -> TextUnit): Float {
        // Set inside the composition; it stays null only if size() never ran, and then the !!
        // below fails.
        var result: TextUnit? = null
        // Unconfined and never started: setContent composes on this thread before it returns, so
        // result is already set afterwards.
        val recomposer = Recomposer(Dispatchers.Unconfined)
        val composition = Composition(NoNodeApplier, recomposer)
        // Disposed and cancelled in finally, so a failing size lambda leaves no live composition
        // or recomposer behind.
        try {
            composition.setContent {
                CompositionLocalProvider(LocalDensity provides density) {
                    result = size()
                }
            }
        } finally {
            composition.dispose()
            recomposer.cancel()
        }
        // Converted after the composition is gone, with the same density that was provided to it.
        return with(density) { result!!.toPx() }
    }

    /** The sizes emit no UI, so the composition needs no nodes. */
    private object NoNodeApplier : AbstractApplier<Unit>(Unit) {
        /**
         * Every node operation does nothing, since no nodes are ever emitted.
         */
        override fun insertTopDown(index: Int, instance: Unit) = Unit
        override fun insertBottomUp(index: Int, instance: Unit) = Unit
        override fun remove(index: Int, count: Int) = Unit
        override fun move(from: Int, to: Int, count: Int) = Unit
        override fun onClear() = Unit
    }
}
