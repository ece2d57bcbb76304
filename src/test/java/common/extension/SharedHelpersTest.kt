package common.extension

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.ContextThemeWrapper
import androidx.compose.ui.graphics.Color
import androidx.test.core.app.ApplicationProvider
import app.util.ActivityUtil
import app.util.findActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Rules of the shared helpers that screens of several areas rely on: prices and counts with
 * thousands separators, pages cut from a list, Y/N flags sent to and read from the servers,
 * server colors, and the Activity behind a wrapped context.
 */
@RunWith(RobolectricTestRunner::class)
class SharedHelpersTest {

    @Test
    fun pricesAndCountsGetThousandsSeparators() {
        assertEquals("1,234,567", 1234567.formatWithCommas)
        assertEquals("999", 999.formatWithCommas)
        assertEquals("0", 0.formatWithCommas)
        assertEquals("-1,500", (-1500).formatWithCommas)
        // Prices that come from the server as text
        assertEquals("50,000", "50000".formatWithCommas)
        // Text that is not a whole number shows nothing rather than failing
        assertEquals("", "12,000원".formatWithCommas)
        assertEquals("", "".formatWithCommas)
    }

    @Test
    fun pagesCutFromAListStopAtItsEnd() {
        val rooms = listOf("a", "b", "c", "d", "e", "f", "g")
        // Seven rooms, three per page: the last page holds only the seventh
        assertEquals(listOf("a", "b", "c"), rooms.subListWithEnd(0, 3))
        assertEquals(listOf("d", "e", "f"), rooms.subListWithEnd(3, 6))
        assertEquals(listOf("g"), rooms.subListWithEnd(6, 9))
        // "At most two" of a shorter list is the whole list
        assertEquals(listOf("a"), listOf("a").subListWithEnd(0, 2))
        assertEquals(emptyList<String>(), emptyList<String>().subListWithEnd(0, 3))
    }

    @Test
    fun flagsAreSentAsYOrNAndOnlyYReadsAsYes() {
        assertEquals("Y", true.booleanToYn())
        assertEquals("N", false.booleanToYn())
        assertTrue("Y".isYes())
        assertTrue("y".isYes())
        assertFalse("N".isYes())
        assertFalse("".isYes())
        assertFalse("YES".isYes())
    }

    @Test
    fun serverColorsThatCannotBeReadFallBackInsteadOfThrowing() {
        assertEquals(Color.Red, Color.colorValueOrDefault("#FF0000"))
        assertEquals(Color(0x80000000.toInt()), Color.colorValueOrDefault("#80000000"))
        assertEquals(Color.Unspecified, Color.colorValueOrDefault("red-ish"))
        assertEquals(Color.Unspecified, Color.colorValueOrDefault(""))
        assertEquals(Color.Unspecified, Color.colorValueOrDefault(null))
    }

    @Test
    fun theActivityIsFoundBehindWrappedContextsAndNotBehindTheApplication() {
        val activity = Activity()
        val wrapped = ContextThemeWrapper(ContextWrapper(activity), 0)
        assertSame(activity, ActivityUtil.findActivity(activity))
        assertSame(activity, ActivityUtil.findActivity(wrapped))
        assertSame(activity, wrapped.findActivity())

        val application = ApplicationProvider.getApplicationContext<Context>()
        assertNull(ActivityUtil.findActivity(application))
        assertNull(ActivityUtil.findActivity(null))
    }
}
