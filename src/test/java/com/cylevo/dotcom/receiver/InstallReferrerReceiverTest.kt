/*
 * Sends the store's INSTALL_REFERRER broadcast to this app's receivers. It expects the referrer to
 * be turned into a new-task VIEW link, which the manifest resolves to DeeplinkActivity. A
 * broadcast without a referrer extra starts nothing.
 */
package com.cylevo.dotcom.receiver

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.cylevo.dotcom.ProgramStartTest
import com.cylevo.dotcom.ui.activity.DeeplinkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The store's INSTALL_REFERRER broadcast, sent as the system sends it to the receiver the manifest declares. */
@RunWith(RobolectricTestRunner::class)
class InstallReferrerReceiverTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun install(referrer: String?) {
        val broadcast = Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.packageName)
        // A null referrer leaves the extra out entirely, rather than storing an empty value.
        referrer?.let { broadcast.putExtra("referrer", it) }
        app.sendBroadcast(broadcast)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun referrerOpensTheAppLinkThatDeeplinkActivityHandles() {
        ProgramStartTest.prepareDevice()

        install("utm_source=partner&utm_campaign=spring")
        val link = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        // The referrer is appended unchanged as the query of the app-scheme link.
        assertEquals("cylevo://dotcom.cylevo.com?utm_source=partner&utm_campaign=spring", link.dataString)
        assertTrue(link.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // Resolving through the package manager checks that the manifest's intent filter matches
        // the link.
        assertEquals(DeeplinkActivity::class.java.name, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)

        install(null)
        // nextStartedActivity was already consumed above, so null means the second broadcast
        // started nothing.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
