/*
 * Checks TmsManager's two consent flags and the alert dialogs it posts to a DialogEventHolder. The
 * three calls run in order on one manager, so each step starts from the flags the previous step
 * left. settle pumps the main looper between real sleeps until a dialog or a flag appears.
 */
package tms

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.toast.DialogEventHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Push and marketing consent (the home's popups and the travel home's switches call these): TmsManager
 * with the TMS SDK stand-in, which keeps the flags on the device.
 */
@RunWith(RobolectricTestRunner::class)
class TmsManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val dialogs = DialogEventHolder()
    private val tmsManager = TmsManager(context, dialogs)

    /**
     * Up to 100 rounds of idling the main looper and sleeping 20 ms, about 2 s in all; it returns
     * early once condition holds and otherwise ends without failing.
     */
    private fun settle(condition: () -> Boolean) {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun consentChangesKeepTheOtherFlagAndTellTheUserUnlessSkipped() {
        var agreed = 0
        // The callback counts how often the change reports back; exactly one call is expected.
        tmsManager.setConfigAllFlag("Y", "Y") { agreed++ }
        settle { dialogs.alertDialog.value != null }
        assertEquals("Y", tmsManager.notificationFlag)
        assertEquals("Y", tmsManager.marketingFlag)
        assertEquals(1, agreed)
        assertTrue(dialogs.alertDialog.value!!.message!!.startsWith("Marketing notifications: on\nPush notifications: on"))

        // Cleared so that the null check below can only see a dialog coming from the next call.
        dialogs.alertDialog.value = null
        tmsManager.setConfigOnlyMktFlag("N", skipDialog = true, callback = null)
        settle { tmsManager.marketingFlag == "N" }
        assertEquals("Y", tmsManager.notificationFlag)
        // An extra wait and idle give a late dialog time to appear before the test asserts that
        // there is none.
        Thread.sleep(100)
        ShadowLooper.idleMainLooper()
        assertNull(dialogs.alertDialog.value)

        // Turning push off keeps marketing at N from the previous step.
        tmsManager.setConfigOnlyNotiFlag("N")
        settle { dialogs.alertDialog.value != null }
        assertEquals("N", tmsManager.marketingFlag)
        assertTrue(dialogs.alertDialog.value!!.message!!.startsWith("Push notifications turned off"))
    }
}
