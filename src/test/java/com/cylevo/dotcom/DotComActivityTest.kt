/*
 * Builds DotComActivity under Robolectric from an intent carrying a push's title and message and,
 * when given, an "action" link, then checks what its content web view loads, that the splash image
 * gives way to the main view, and that the htmlEventHandler bridge's movePage starts a browser.
 * Each test prepares the device through ProgramStartTest.prepareDevice before building the
 * activity. After each test, tearDown takes the built activity through pause, stop and destroy,
 * drains the main looper, and sets DotComActivity.skipIntentHandling back to true.
 */
package com.cylevo.dotcom

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The other version's web shell: its start, a push's page, and its page bridge (htmlEventHandler). */
@RunWith(RobolectricTestRunner::class)
class DotComActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Null until open builds an activity, so tearDown's ?. chain does nothing for a test that
     * never built one.
     */
    private var shell: ActivityController<DotComActivity>? = null

    @After
    fun tearDown() {
        shell?.pause()?.stop()?.destroy()
        // Runs the tasks that destroying the activity posted, so they run before the next test
        // starts.
        shadowOf(Looper.getMainLooper()).idle()
        // Leaves the companion flag at true after every test, whatever a test set it to.
        DotComActivity.skipIntentHandling = true
    }

    /**
     * setup() takes the activity through create, start, resume and visible before it is returned.
     */
    private fun open(action: String?): DotComActivity {
        ProgramStartTest.prepareDevice()
        val intent = Intent(app, DotComActivity::class.java).putExtra("title", "Sale").putExtra("msg", "Spring deals")
        action?.let { intent.putExtra("action", it) }
        shell = Robolectric.buildActivity(DotComActivity::class.java, intent).setup()
        return shell!!.get()
    }

    @Test
    fun pushLinkOpensInTheShellAfterItsSplash() {
        val activity = open("https://m.trip.example/event/spring.hnt")

        // Read right after setup, while the splash may still show: the push's link is what the web
        // view loaded.
        assertEquals("https://m.trip.example/event/spring.hnt", shadowOf(activity.contentWebView).lastLoadedUrl)
        ProgramStartTest.waitFor { activity.findViewById<View>(R.id.mainActivity)!!.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.launcherImageView)!!.visibility)
    }

    @Test
    fun pushLinkThatIsNoWebPageIsIgnored() {
        val activity = open("javascript:alert(1)")

        // the shell's own main page stays loaded
        val loaded = shadowOf(activity.contentWebView).lastLoadedUrl
        // A javascript: link is not loaded; the last URL is still one under the contentWebUrl
        // resource.
        assertNotEquals("javascript:alert(1)", loaded)
        assertEquals(true, loaded.startsWith(activity.getString(R.string.contentWebUrl)))
    }

    @Test
    fun bridgeMovePageOpensWebLinksInTheBrowser() {
        val activity = open(null)
        val bridge = shadowOf(activity.contentWebView).getJavascriptInterface("htmlEventHandler") as DotComActivity.JsBridge

        bridge.movePage("https://blog.example/post/1")
        // Lets the main looper run the work movePage posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))

        // nextStartedActivity takes the oldest started intent off Robolectric's queue, so it is
        // read once here.
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://blog.example/post/1", browser.dataString)
        assertEquals(activity.getString(R.string.app_name), browser.getStringExtra("com.android.browser.application_id"))
    }
}
