package webview.bridge2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.amplitude.android.Amplitude
import com.amplitude.android.Configuration
import com.amplitude.core.events.BaseEvent
import com.amplitude.core.platform.Plugin
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import tracking.TrackingManager

/**
 * The marketing bridge's Amplitude messages, as a page sends them, reach the Amplitude instance the
 * program hands TrackingManager (a plugin here keeps each event and drops it before any upload).
 */
@RunWith(RobolectricTestRunner::class)
class MarketingInterfaceTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val events = CopyOnWriteArrayList<BaseEvent>()

    @After
    fun tearDown() {
        TrackingManager.amplitude = null
    }

    private fun settle(condition: () -> Boolean) {
        repeat(250) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun amplitudeUserPropertiesAndEventsFromThePageReachTheTracker() {
        val amplitude = Amplitude(Configuration(apiKey = "test-key", context = context, serverUrl = "http://127.0.0.1:9/"))
        amplitude.add(object : Plugin {
            override val type = Plugin.Type.Enrichment
            override lateinit var amplitude: com.amplitude.core.Amplitude
            override fun execute(event: BaseEvent): BaseEvent? {
                events += event
                return null
            }
        })
        TrackingManager.amplitude = amplitude
        val bridge = MarketingInterface(context, CoroutineScope(Dispatchers.Unconfined))
        bridge.hanatourapp("""{"scheme":"Amplitude","tag":"AmplitudeUserId","params":{"userId":"u-7"}}""")
        bridge.hanatourapp("""{"scheme":"Amplitude","tag":"AmplitudeUserProperty","params":{"grade":"gold","trips":3}}""")
        // Each key is an event; a value that is not an object stops the message after the earlier ones.
        bridge.hanatourapp("""{"scheme":"Amplitude","tag":"AmplitudeEvent","params":{"search":{"city":"Osaka"},"broken":"x","later":{}}}""")
        bridge.hanatourapp("""not json""")
        // Amplitude adds its own session events; the page's are the others.
        val fromPage = { events.filterNot { it.eventType.startsWith("session_") } }
        settle { fromPage().size == 2 && amplitude.getUserId() != null }
        val events = fromPage()

        assertEquals("u-7", amplitude.getUserId())
        assertEquals(listOf("\$identify", "search"), events.map { it.eventType })
        assertEquals(mapOf("\$set" to mapOf("grade" to "gold", "trips" to 3)), events[0].userProperties)
        assertEquals(mapOf("city" to "Osaka"), events[1].eventProperties)
    }
}
