/*
 * Drives the TMS and GCM push entry points through Android's own delivery paths. These are
 * explicit broadcasts to PushNotiReceiver, the c2dm RECEIVE broadcast, popup activities built with
 * push extras, and the intent service a GCM message starts. Each path should end in an intent for
 * DotComActivity carrying title, msg and action, which assertOpensShell checks in one place. A TMS
 * message puts its link under key l inside the JSON in data. A GCM message carries URL-encoded msg
 * and action, which must reach the shell decoded.
 */
package com.cylevo.dotcom.push

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.cylevo.dotcom.DotComActivity
import com.cylevo.dotcom.ProgramStartTest
import com.cylevo.dotcom.R
import com.cylevo.dotcom.tms.PushNotiReceiver
import com.cylevo.dotcom.tms.PushPopupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The other version's push handlers: TMS pushes (PushNotiReceiver, PushPopupActivity) and GCM messages. */
@RunWith(RobolectricTestRunner::class)
class LegacyPushTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Title, message and id are fixed, so every check expects Sale and Spring deals; only the data
     * JSON differs between calls.
     */
    private fun tmsPush(data: String) = Intent().putExtra("msgId", "m1").putExtra("notiTitle", "Sale")
        .putExtra("notiMsg", "Spring deals").putExtra("data", data)

    /**
     * TMS extras arrive as notiTitle and notiMsg, and GCM extras as title and msg; both are
     * expected under title, msg and action on the shell intent.
     */
    private fun assertOpensShell(intent: Intent, action: String) {
        assertEquals(DotComActivity::class.java.name, intent.component?.className)
        assertEquals("Sale", intent.getStringExtra("title"))
        assertEquals("Spring deals", intent.getStringExtra("msg"))
        assertEquals(action, intent.getStringExtra("action"))
    }

    @Test
    fun tmsPushOpensTheShellWithItsLinkAndOneWithoutLinkOpensNothing() {
        // setClass makes the broadcast explicit, so it reaches PushNotiReceiver without an intent
        // filter match.
        app.sendBroadcast(tmsPush("""{"l":"https://m.trip.example/event"}""").setClass(app, PushNotiReceiver::class.java))
        // Runs the queued receiver call before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val shell = shadowOf(app).nextStartedActivity
        assertOpensShell(shell, "https://m.trip.example/event")
        // The receiver starts the shell from a non-Activity context, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue(shell.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        // An empty JSON has no l key. nextStartedActivity pops from Robolectric's queue, so the
        // null below means nothing new was started.
        app.sendBroadcast(tmsPush("{}").setClass(app, PushNotiReceiver::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun tmsPopupShowsThePushAndItsDetailButtonOpensTheShell() {
        // setup() carries the activity through create, start and resume, so its views are filled
        // before they are read.
        val popup = Robolectric.buildActivity(PushPopupActivity::class.java,
            tmsPush("""{"l":"https://m.trip.example/event"}""").setClass(app, PushPopupActivity::class.java)).setup().get()

        assertEquals("Sale", popup.findViewById<TextView>(R.id.title_text)!!.text.toString())
        assertEquals("Spring deals", popup.findViewById<TextView>(R.id.push_text)!!.text.toString())
        popup.findViewById<Button>(R.id.btn_alert_detail)!!.performClick()
        assertOpensShell(shadowOf(popup).nextStartedActivity, "https://m.trip.example/event")
        // Pressing the detail button also finishes the popup.
        assertTrue(popup.isFinishing)
    }

    @Test
    fun gcmMessageShowsThePopupAndANotificationThatOpensTheShell() {
        ProgramStartTest.prepareDevice()
        // setPackage sends the RECEIVE action only to this app's receivers. The encoded msg and
        // action check that the handler decodes them.
        val message = Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
            .putExtra("title", "Sale").putExtra("msg", "Spring%20deals").putExtra("action", "https%3A%2F%2Fm.trip.example%2Fevent")
        app.sendBroadcast(message)
        shadowOf(Looper.getMainLooper()).idle()
        // The broadcast only starts GCMIntentService, so the test runs that service itself next.
        val started = shadowOf(app).nextStartedService
        assertEquals(GCMIntentService::class.java.name, started.component?.className)

        // handleIntent runs the service's work synchronously on the test thread.
        Robolectric.buildIntentService(GCMIntentService::class.java, started).create().handleIntent()

        val popup = shadowOf(app).nextStartedActivity
        assertEquals(GCMPushPopupActivity::class.java.name, popup.component?.className)
        // %20 has been decoded to a space.
        assertEquals("Spring deals", popup.getStringExtra("msg"))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, notifications.size)
        // android.title is the standard notification title extra.
        assertEquals("Sale", notifications[0].extras.getCharSequence("android.title").toString())
        assertOpensShell(shadowOf(notifications[0].contentIntent).savedIntent, "https://m.trip.example/event")
    }

    @Test
    fun gcmPopupOnALockedScreenAsksAndItsDetailButtonOpensTheShell() {
        // With isLock set to Y, the popup asks through an alert dialog that holds the push text.
        val popup = Robolectric.buildActivity(GCMPushPopupActivity::class.java,
            Intent(app, GCMPushPopupActivity::class.java).putExtra("title", "Sale").putExtra("msg", "Spring deals")
                .putExtra("action", "https://m.trip.example/event").putExtra("isLock", "Y")).setup().get()

        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Spring deals", dialog.findViewById<TextView>(R.id.push_text)!!.text.toString())
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the work posted by the positive button run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertOpensShell(shadowOf(popup).nextStartedActivity, "https://m.trip.example/event")
    }
}
