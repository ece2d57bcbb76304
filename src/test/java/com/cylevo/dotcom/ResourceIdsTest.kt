package com.cylevo.dotcom

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The live commerce card hands fixed numbers from ResourceIds to the resource APIs; public.xml must
 * give those numbers the resources the card means.
 */
@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun fixedNumbersResolveToTheResourcesTheirCallersMean() {
        val res = context.resources

        // Alarm button: subscribed, alarm on and alarm off each show their own label.
        assertEquals("Subscribed", context.getString(ResourceIds.StringIds.I9))
        assertEquals("Alert on", context.getString(ResourceIds.StringIds.bj))
        assertEquals("Get alert", context.getString(ResourceIds.StringIds.aj))
        // Sticker on the thumbnail, and the colour of its text.
        assertEquals("ON AIR", context.getString(ResourceIds.StringIds.cd))
        assertEquals("y3", res.getResourceEntryName(ResourceIds.ColorIds.y3))
        assertEquals(0xFFFFFFFF.toInt(), context.getColor(ResourceIds.ColorIds.y3))
        assertEquals("drawable/g0", res.getResourceTypeName(ResourceIds.DrawableIds.g0) + "/" +
            res.getResourceEntryName(ResourceIds.DrawableIds.g0))

        // Names the code reads through R and through ResourceIds are one resource with one number.
        assertEquals(ResourceIds.StringIds.k6, R.string.k6)
        assertEquals(ResourceIds.ColorIds.Q, R.color.Q)
        assertEquals(ResourceIds.DrawableIds.T, R.drawable.T)
        // DimenIds carries the mipmap class byte 0x0F.
        assertEquals("mipmap/v", res.getResourceTypeName(ResourceIds.DimenIds.v) + "/" +
            res.getResourceEntryName(ResourceIds.DimenIds.v))
    }
}
